/*
 * Lets the user pick a label in a dialog and attach it, with the view configuration the dialog
 * returns, to every selected item that is not new. The per-item hooks such as performOn do
 * nothing, so all the work happens in performAction.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;

import java.awt.Component;

/**
 * Attaches a label to the selected item(s).
 */

public class AttachLabelCommand extends ItemAction
{
	private static final String emptyText = "";

	public AttachLabelCommand(ItemListComponent list)
	{
		super(list);
	}

	public boolean isApplicableTo(Item item)
	{
		return !item.isNew();
	}

	public boolean acceptsNoSelection()
	{
		return false;
	}

	public boolean skipItem(Item item)
	{
		return false;
	}

	public String getLabel()
	{
		return emptyText;
	}

	public boolean performOn(Item listElement, ItemListHost host)
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean performAction(ItemSelection[] selectionSet, ItemListHost itemListHost, Component parentControl)
	{
		boolean refreshAll = false;

		int[] itemIDs = ItemAction.getNonNewItemIds(selectionSet);
		// If the selection gives no IDs, for example because only new items are selected, no
		// dialog is shown and false is returned.
		if( itemIDs.length > 0 )
		{
			View view = (selectionSet[0].getItem() ).getView();
			LabelChooserDialog dlg = LabelChooserDialog.create(
				parentControl, Res.getString(ResIDs.ATTACH_A_LABEL_TITLE), view, false, false);
			dlg.show();
			if(dlg.isAccepted())
			{
				Label label = dlg.getLabel();
				ViewConfiguration vc = dlg.getViewConfiguration();
				if(label != null)
				{
					label.attachToItems(itemIDs, vc);
					// True is returned only when a label was attached; cancelling the dialog or
					// choosing no label leaves it false.
					refreshAll = true;
				}
			}
		}

		return refreshAll;
	}
}
