/*
 * Lets the user pick a label and detach it from every selected item that is not new, in one batch.
 * performAction collects the IDs of non-new items across all selection groups, opens a label
 * chooser on the view of the first group's item, and detaches the chosen label from all of those
 * IDs with a single call. The per-item hooks do nothing, so all of the work happens in
 * performAction.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;

import java.awt.Component;

/**
 * The action for removing a label from selected item(s).
 */
public class DetachLabelAction extends ItemAction
{
	private static final String EMPTY_TEXT = "";

	/**
	 * Constructor.
	 *
	 * @param component The component containing the selected Item(s) to detach the Label from.
	 */
	public DetachLabelAction( ItemListComponent component )
	{
		super(component);
	}

	public boolean isApplicableTo( Item item )
	{
		// New items are excluded, which matches the non-new ID filter in performAction.
		return !item.isNew();
	}

	public boolean acceptsNoSelection()
	{
		return false;
	}

	public boolean skipItem( Item item )
	{
		return false;
	}

	public String getLabel()
	{
		return EMPTY_TEXT;
	}

	public boolean performOn( Item item, ItemListHost itemListHost )
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText( Item item )
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean performAction( ItemSelection[] selectionGroups, ItemListHost itemListHost,
								  Component guiMediator )
	{
		boolean success = false;
		int[] itemIDs = getNonNewItemIds( selectionGroups );

		// With no eligible items, no dialog opens and the action reports false.
		if (itemIDs.length > 0)
		{
			// One view, taken from the first group's item, is used for the whole batch.
			View view = selectionGroups[0].getItem().getView();

			LabelChooserDialog dialog = LabelChooserDialog.create( guiMediator,
				Res.getString( ResIDs.DETACH_A_LABEL_TITLE ), view, false, true );

			dialog.show();
			if (dialog.isAccepted())
			{
				Label label = dialog.getLabel();

				// A cancelled dialog or an accepted dialog with no label leaves success false.
				if (label != null)
				{
					label.detachFromItems( itemIDs );
					success = true;
				}
			}
		}

		return success;
	}
}
