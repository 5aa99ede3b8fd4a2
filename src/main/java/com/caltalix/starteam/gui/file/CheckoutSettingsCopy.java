/*
 * Takes a snapshot of another FileActionOptions by calling each of its ten getters once in the
 * constructor, then answers every getter from the stored value. Later changes to the source, such
 * as the user changing a control, do not reach the copy. Object values such as the
 * ViewConfiguration and the File are stored as references, not duplicated.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ViewConfiguration;

import java.io.File;

/**
 * The check-out settings read once from their source (for example a dialog panel), so every
 * file of one check-out gets the same settings.
 */
public class CheckoutSettingsCopy implements FileActionOptions
{
	private final boolean enabled;
	private final ViewConfiguration viewConfiguration;
	private final int mode;
	private final File file;
	private final boolean selected;
	private final boolean isNew;
	private final boolean enabledForAll;
	private final String title;
	private final String description;
	private final boolean readOnly;

	/**
	 * The source must not be null. If any of its getters throws, the exception propagates and no
	 * copy is made.
	 */
	public CheckoutSettingsCopy(FileActionOptions source)
	{
		enabled = source.isEnabled();
		viewConfiguration = source.getViewConfiguration();
		mode = source.getMode();
		file = source.getFile();
		selected = source.isSelected();
		isNew = source.isNew();
		enabledForAll = source.isEnabledForAll();
		title = source.getTitle();
		description = source.getDescription();
		readOnly = source.isReadOnly();
	}

	public boolean isEnabled() { return enabled; }
	public ViewConfiguration getViewConfiguration() { return viewConfiguration; }
	public int getMode() { return mode; }
	public File getFile() { return file; }
	public boolean isSelected() { return selected; }
	public boolean isNew() { return isNew; }
	public boolean isEnabledForAll() { return enabledForAll; }
	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public boolean isReadOnly() { return readOnly; }
}
