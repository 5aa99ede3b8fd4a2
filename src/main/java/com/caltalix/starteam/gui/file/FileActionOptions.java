/*
 * Getters describing one file action entry: enabled, selected, new and read-only flags, a view
 * configuration, a mode, a local java.io.File, a title and a description.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ViewConfiguration;

import java.io.File;

public interface FileActionOptions
{
	boolean isEnabled();
	
	ViewConfiguration getViewConfiguration();
	
	int getMode();
	
	File getFile();
	
	boolean isSelected();
	
	boolean isNew();

	boolean isEnabledForAll();
	
	String getTitle();
	
	String getDescription();
	
	boolean isReadOnly();
}
