package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Status;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * The revision column holds an icon depicting files in history which
 * are at a revision which corresponds to that of the file that was
 * checked out.
 */
public class RevisionIconColumn implements ColumnDefinition
{
	private static final String REVISION_ICON_PATH = "images/red.gif";

	private HistoryTable context;

	Icon revisionIcon = new ImageIcon(this.getClass().getResource(REVISION_ICON_PATH));

	public RevisionIconColumn(HistoryTable context)
	{
		this.context = context;
	}

	public Object getValue(Item item)
	{
		// The revision is the item's view version shown as text.
		return Integer.toString(item.getViewVersion());
	}

	public String getHeader()
	{
		return Res.getString(ResIDs.REVISION_COLUMN_HEADING);
	}

	public int getAlignment()
	{
		return SwingConstants.LEFT;
	}

	public boolean matchesID(int id)
	{
		return false;
	}

	public Property getProperty()
	{
		return null;
	}

	public boolean isEditable(int row)
	{
		return false;
	}

	public int getPreferredWidth()
	{
		return 4;
	}

	/**
	 * Returns an icon to be displayed for a given item.
	 */
	public Icon getIcon(Item item)
	{
		// Any failure, including the File cast of getCurrentItem(), hides the icon rather than breaking
		// rendering.
		try
		{
			// The icon is a red dot which is displayed on the revision
			// of the file that matches the working file's sync version.
			if (!item.isDisembodied()
				&& item instanceof File && context.getCurrentItem() != null)
			{
				File file = (File)context.getCurrentItem();
				// Files with status 2 never get the icon. Otherwise it marks the history revision
				// equal to the file's sync version.
				if (file.getStatus() != Status.MISSING
					&& item.getViewVersion() == file.getInt(
						file.getPropertyNames().FILE_SYNC_PATH_VERSION))
					return revisionIcon;
			}
		}
		catch (Exception e)
		{
			// The icon will not be shown in this case.
		}
		return null;
	}

}
