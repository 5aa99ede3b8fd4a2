/*
 * Edits one file item in a tabbed pane, using the values table, propertyNames and save flow
 * inherited from AbstractPropertyPanel. refreshItem is the entry point. It stores the item, clears
 * values and has reset copy the editable properties into values, using LOCK where the type lacks a
 * property. It then builds the five panels on the first call, or refreshes the existing ones
 * later, and rebuilds the tab set. getCurrentValues reads the edits back from the panels, and
 * setValue writes a value onto the file unless it is LOCK. saveChanges notes whether custom
 * properties changed before the inherited save runs; applyChanges updates the file on the server
 * only when errors may be continued past or custom properties changed.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Tabbed editor for a file: its name, description and state, its working file, its archive
 * options, custom properties and comment (the last three for files already in the view). Tabs
 * are built for the first file and refreshed in place afterwards.
 */
public class FileEditor extends AbstractPropertyPanel
{
	/**
	 * Placeholder for the initial comment and for the path and exists texts of a disembodied file.
	 */
	private static final String EMPTY = "";

	/**
	 * Null until refreshItem receives an item. reset returns early while it is null, and
	 * getCurrentValues returns an empty table.
	 */
	private File file;
	private com.caltalix.starteam.Type type;
	private PropertyEnums propertyEnums;
	private JTabbedPane tabs;
	/**
	 * Set by saveChanges from the custom panel, read by applyChanges and hasOtherChanges, and
	 * cleared by every refreshItem.
	 */
	private boolean customChanged = false;

	private FilePropertiesPanel generalPanel;
	private WorkingFileInfoPanel workingFilePanel;
	private ArchiveOptionsPanel archivePanel;
	private CustomPropertiesPanel customPanel;
	private CommentPanel commentPanel;

	public FileEditor()
	{
		tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Returns the file's stored value when the type defines the property, otherwise the LOCK
	 * marker, which setValue later declines to write.
	 */
	private Object valueOf(String propertyName)
	{
		if (PropertyDisplayUtils.hasProperty(type, propertyName))
			return file.get(propertyName);
		return LOCK;
	}

	public void reset()
	{
		if (file == null)
			return;
		// propertyNames, propertyEnums and type are reloaded from the current file before any
		// lookup, because valueOf and hasExecutable read type and propertyNames.
		propertyNames = file.getServer().getPropertyNames();
		propertyEnums = file.getServer().getPropertyEnums();
		type = file.getType();
		values.put(propertyNames.FILE_NAME, valueOf(propertyNames.FILE_NAME));
		values.put(propertyNames.FILE_DESCRIPTION, valueOf(propertyNames.FILE_DESCRIPTION));
		values.put(propertyNames.FILE_COMPRESSION_LEVEL, valueOf(propertyNames.FILE_COMPRESSION_LEVEL));
		values.put(propertyNames.FILE_STORAGE_TYPE, valueOf(propertyNames.FILE_STORAGE_TYPE));
		// The executable flag enters values only under the same test that getCurrentValues uses,
		// so both tables have the same keys.
		if (hasExecutable())
			values.put(propertyNames.FILE_EXECUTABLE, valueOf(propertyNames.FILE_EXECUTABLE));
		// The comment starts empty rather than with the stored comment, so it holds a new comment
		// to be written; it is LOCK when the type has no comment property.
		values.put(propertyNames.COMMENT, PropertyDisplayUtils.hasProperty(type, propertyNames.COMMENT) ? (Object) EMPTY : LOCK);
	}

	private boolean hasExecutable()
	{
		// Both the server feature and the type's property must exist; if either is missing, the
		// flag is hidden from the general panel, from values and from getCurrentValues.
		return file.getServer().getSupportedFeatures().hasFileExecutablePermission()
			&& PropertyDisplayUtils.hasProperty(type, propertyNames.FILE_EXECUTABLE);
	}

	private static void border(JComponent c)
	{
		c.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	private String text(String propertyName)
	{
		return PropertyDisplayUtils.getPropertyTextByName(file, propertyName);
	}

	/**
	 * Shows the working path in canonical form; if resolving it throws IOException, the raw text
	 * is returned unchanged.
	 */
	private static String canonicalPath(String path)
	{
		try
		{
			return new java.io.File(path).getCanonicalPath();
		}
		catch (IOException e)
		{
			return path;
		}
	}

	private void showWorkingFile()
	{
		// A disembodied file shows no path and no exists text, but its local size and timestamp
		// texts are still passed.
		String path = file.isDisembodied() ? EMPTY : canonicalPath(text(propertyNames.FILE_PATH));
		String exists = file.isDisembodied() ? EMPTY : text(propertyNames.FILE_LOCAL_FILE_EXISTS);
		workingFilePanel.setFileInfo(path, exists, text(propertyNames.FILE_LOCAL_SIZE), text(propertyNames.FILE_LOCAL_TIMESTAMP));
	}

	private void showTabs()
	{
		// Tabs are removed and added again on every refresh so that they match the current file.
		// General and Working File are always present; Archive, Custom and Comment appear only for
		// a file that is not new.
		tabs.removeAll();
		tabs.addTab(Res.getString(ResIDs.GENERAL_TAB_NAME), generalPanel);
		tabs.addTab(Res.getString(ResIDs.WORKING_FILE_TAB_NAME), workingFilePanel);
		if (!file.isNew())
		{
			tabs.addTab(Res.getString(ResIDs.ARCHIVE_TAB_NAME), archivePanel);
			tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), customPanel);
			tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);
		}
	}

	protected void refreshItem(Item item)
	{
		file = (File) item;
		// customChanged and values are cleared before reset refills values, so nothing from the
		// previous file carries over.
		customChanged = false;
		values.clear();
		reset();
		// With no item the tabs are emptied, but the panels are kept for the next file.
		if (file == null)
		{
			tabs.removeAll();
			return;
		}
		boolean executable = hasExecutable();
		// True only when the permission is supported and the stored int is non-zero; when it is
		// unsupported the property is never read.
		boolean executableState = executable && file.getInt(propertyNames.FILE_EXECUTABLE) != 0;
		// The first non-null file builds all five panels and later files refresh them in place.
		// The working-file panel starts blank, and showWorkingFile fills it in both cases.
		if (generalPanel == null)
		{
			generalPanel = new FilePropertiesPanel(values.get(propertyNames.FILE_NAME),
				values.get(propertyNames.FILE_DESCRIPTION), text(propertyNames.FILE_STATUS),
				text(propertyNames.FILE_SIZE), text(propertyNames.MODIFIED_USER_ID), text(propertyNames.MODIFIED_TIME),
				text(propertyNames.FILE_FILE_TIME_AT_CHECKIN), text(propertyNames.EXCLUSIVE_LOCKER),
				text(propertyNames.NON_EXCLUSIVE_LOCKERS), executable, executableState);
			workingFilePanel = new WorkingFileInfoPanel(EMPTY, EMPTY, EMPTY, EMPTY);
			archivePanel = new ArchiveOptionsPanel(text(propertyNames.FILE_ARCHIVE_TYPE),
				text(propertyNames.FILE_ARCHIVE_PATH), values.get(propertyNames.FILE_COMPRESSION_LEVEL),
				values.get(propertyNames.FILE_STORAGE_TYPE), file, propertyNames, propertyEnums);
			customPanel = new CustomPropertiesPanel(file, this);
			commentPanel = new CommentPanel(file.get(propertyNames.COMMENT));
			border(generalPanel);
			border(workingFilePanel);
			border(archivePanel);
			border(customPanel);
			border(commentPanel);
		}
		else
		{
			generalPanel.refresh(values.get(propertyNames.FILE_NAME),
				values.get(propertyNames.FILE_DESCRIPTION), text(propertyNames.FILE_STATUS),
				text(propertyNames.FILE_SIZE), text(propertyNames.MODIFIED_USER_ID), text(propertyNames.MODIFIED_TIME),
				text(propertyNames.FILE_FILE_TIME_AT_CHECKIN), text(propertyNames.EXCLUSIVE_LOCKER),
				text(propertyNames.NON_EXCLUSIVE_LOCKERS), executable, executableState);
			archivePanel.refresh(text(propertyNames.FILE_ARCHIVE_TYPE), text(propertyNames.FILE_ARCHIVE_PATH),
				values.get(propertyNames.FILE_COMPRESSION_LEVEL), values.get(propertyNames.FILE_STORAGE_TYPE),
				file, propertyNames, propertyEnums);
			customPanel.setItem(file, this);
			commentPanel.setComment(file.get(propertyNames.COMMENT));
		}
		showWorkingFile();
		showTabs();
		// revalidate and repaint are needed because the tab components were replaced.
		tabs.revalidate();
		tabs.repaint();
	}

	protected Item getSourceItem()
	{
		return file;
	}

	/**
	 * Reads the edits from the panels under the same keys that reset filled; the comment is the
	 * comment panel's new text.
	 */
	public Hashtable getCurrentValues()
	{
		Hashtable current = new Hashtable();
		if (file == null)
			return current;
		current.put(propertyNames.FILE_NAME, generalPanel.getFileName());
		current.put(propertyNames.FILE_DESCRIPTION, generalPanel.getDescription());
		if (hasExecutable())
			current.put(propertyNames.FILE_EXECUTABLE, generalPanel.getExecutableFlag());
		current.put(propertyNames.FILE_COMPRESSION_LEVEL, archivePanel.getCompressionLevel());
		current.put(propertyNames.FILE_STORAGE_TYPE, archivePanel.getStorageType());
		current.put(propertyNames.COMMENT, commentPanel.getNewComment());
		return current;
	}

	/**
	 * LOCK marks a property the type lacks, so nothing is put on the file for it.
	 */
	public void setValue(Object propertyName, Object value)
	{
		if (!LOCK.equals(value))
			file.put((String) propertyName, value);
	}

	public boolean saveChanges(boolean continueOnError)
	{
		// A new file has no custom tab and so never counts as having custom changes; the flag is
		// set before the inherited save runs.
		customChanged = file.isNew() ? false : customPanel.hasChanges(continueOnError);
		return super.saveChanges(continueOnError);
	}

	public boolean applyChanges(boolean continueOnError)
	{
		// Without continueOnError and without custom changes, this returns true and makes no
		// server call. On failure the error is shown, file.discard is called when canDiscard
		// allows, and false is returned.
		if (continueOnError || customChanged)
		{
			try
			{
				file.update();
			}
			catch (Exception e)
			{
				ErrorHandler.showError(this, e);
				if (canDiscard((Item) file))
					file.discard();
				return false;
			}
		}
		return true;
	}

	/**
	 * The name must be given, and the custom properties the type requires must have values.
	 */
	public boolean canSave()
	{
		// The name is checked first; custom values are checked only for a file that already
		// exists. A failure brings the tab holding the offending field to the front.
		if (!generalPanel.validateName())
		{
			tabs.setSelectedComponent(generalPanel);
			return false;
		}
		if (!file.isNew() && !customPanel.validateRequiredValues())
		{
			tabs.setSelectedComponent(customPanel);
			return false;
		}
		return true;
	}

	/**
	 * Reports the flag computed by the last saveChanges.
	 */
	public boolean hasOtherChanges()
	{
		return customChanged;
	}
}
