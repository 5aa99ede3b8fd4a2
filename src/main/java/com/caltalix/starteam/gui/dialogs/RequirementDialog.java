/*
 * Properties dialog for a requirement: each constructor hands PanelPropertiesDialog a new
 * RequirementPanel, and that panel also supplies the window title.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemList;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The properties dialog of a requirement, showing a RequirementPanel.
 */
public class RequirementDialog extends PanelPropertiesDialog
{
	public RequirementDialog(Frame owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new RequirementPanel());
	}

	public RequirementDialog(Dialog owner, ItemList source, int initialIndex, boolean readOnly)
	{
		super(owner, source, initialIndex, readOnly, new RequirementPanel());
	}

	/**
	 * Called from loadItem each time an item is shown, so the title follows navigation through the
	 * list.
	 */
	protected String getItemTitle(Item item)
	{
		return ((RequirementPanel) getPanel()).getTitle(item);
	}
}
