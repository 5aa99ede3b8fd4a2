/*
 * Builds a PanelPropertiesDialog around a new ChangeRequestEditor, for either a Frame or a Dialog
 * owner, and takes each item's title from that editor.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemList;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The properties dialog of a change request, showing a ChangeRequestEditor.
 */
public class ChangeRequestEditor2 extends PanelPropertiesDialog
{
	public ChangeRequestEditor2(Frame owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new ChangeRequestEditor());
	}

	public ChangeRequestEditor2(Dialog owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new ChangeRequestEditor());
	}

	protected String getItemTitle(Item item)
	{
		// Both constructors hand the superclass a ChangeRequestEditor as the panel, which is why
		// this cast is made.
		return ((ChangeRequestEditor) getPanel()).getTitle(item);
	}
}
