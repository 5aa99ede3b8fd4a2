package com.caltalix.starteam.gui;

import com.caltalix.starteam.Items;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * An item editor that an optional module puts in place of the client's own.
 */
public interface AlternateItemEditor
{
	/**
	 * Edits the items in a window owned by the frame.
	 */
	public void editItems(Frame parent, Items items, int current, boolean isHistory);

	/**
	 * Edits the items in a window owned by the dialog.
	 */
	public void editItems(Dialog parent, Items items, int current, boolean isHistory);
}
