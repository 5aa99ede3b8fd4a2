/*
 * Properties dialog for a task: each constructor gives PanelPropertiesDialog a new TaskEditor2,
 * whose getTitle supplies the window title.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemList;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The properties dialog of a task, showing a TaskEditor2.
 */
public class TaskEditor extends PanelPropertiesDialog
{
	public TaskEditor(Frame owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new TaskEditor2());
	}

	public TaskEditor(Dialog owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new TaskEditor2());
	}

	/**
	 * Called from loadItem each time an item is shown, so the title follows navigation.
	 */
	protected String getItemTitle(Item item)
	{
		return ((TaskEditor2) getPanel()).getTitle(item);
	}
}
