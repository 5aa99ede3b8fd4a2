/*
 * Creates a revision label from a dialog and attaches it to the selected items that are not new.
 * The per-item hooks such as performOn do nothing; all the work is in performAction, which reopens
 * the dialog after each failure until a label is made or the user cancels.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.Component;

public class CreateLabelAction extends ItemAction
{
	private static final String EMPTY_TEXT = "";

	public CreateLabelAction(ItemListComponent host)
	{
		super(host);
	}

	public boolean isApplicableTo(Item item)
	{
		return item.isNew() == false;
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
		return EMPTY_TEXT;
	}

	public boolean performOn(Item item, ItemListHost host)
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

	public boolean performAction(ItemSelection[] selections, ItemListHost host, Component invoker)
	{
		boolean accepted = false;
		// Only ids of items that are not new are used; with none, no dialog opens and false is
		// returned.
		int ids[] = ItemAction.getNonNewItemIds(selections);

		if (ids.length > 0)
		{
			View view = selections[0].getItem().getView();
			AttachLabelDialog dialog = AttachLabelDialog.create(invoker, view, false);
			// Keep showing the dialog until the label is created or the user cancels.
			while (true)
			{
				dialog.show();
				if (dialog.isAccepted() == false)
					break;

				try
				{
					Label label = view.createRevisionLabel(
						dialog.getLabelName(),
						dialog.getLabelDescription(),
						false);

					label.attachToItems(ids, dialog.getItemViewConfiguration());

					// Locking comes after the attach, so the items are attached while the label is
					// still unlocked.
					if (dialog.isFrozen())
					{
						label.setLocked(true);
						label.update();
					}

					accepted = true;
					break;
				}
				catch (Exception e)
				{
					// After the error is shown the loop shows the dialog again, so the user can
					// change the input or cancel.
					ErrorHandler.showError(invoker, e);
				}
			}

		}
		return accepted;
	}
}
