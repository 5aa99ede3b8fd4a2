package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;

import javax.swing.JOptionPane;

public class EditPropertiesCommand extends ItemAction
{
	public EditPropertiesCommand(ItemListComponent dataSource)
	{
		super(dataSource);
	}

	/**
	 * All work happens in performAction, so there is no per-item processing. This method and
	 * performOn are inert.
	 */
	public boolean isApplicableTo(Item item)
	{
		return false;
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	/**
	 * The command is disabled with an empty selection, even though acceptsNoSelection returns
	 * true.
	 */
	public boolean isEnabled(ItemSelection[] itemSelections)
	{
		return itemSelections.length > 0;
	}

	public boolean skipItem(Item item)
	{
		return false;
	}

	public String getLabel()
	{
		return Res.getString(ResIDs.EDIT_PROPERTIES_SKIPPED_MSG);
	}

	public boolean performOn(Item item, ItemListHost itemListHost)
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

	public boolean performAction(ItemSelection[] itemSelections, ItemListHost itemListHost, Component comp)
	{
		int numSelected = itemSelections.length;
		if (numSelected > 0)
		{
			if (numSelected == 1)
			{
				Item itemSelected = itemSelections[0].getItem();

				// Create the ItemList wrapper object that the editor uses
				ItemListWrapper2 wrapper = new ItemListWrapper2(getItemList().getItemList());

				// Find the position of the selected item within the list
				int selectedIndex = -1;
				int n = wrapper.size();
				for (int i = 0; i < n; ++i)
				{
					// Compares by identity. The selected item must be the same instance held in
					// the list, or the not-found message is shown.
					if (wrapper.getItem(i) == itemSelected)
					{
						selectedIndex = i;
						break;
					}
				}

				// The editor opens on the whole list, positioned at the selected item.
				if (selectedIndex != -1)
				{
					// Launch the editor on the item within the list.
					EditorLauncher.openEditor(comp, wrapper, selectedIndex, false);
				}
				else
				{
					// No match between the list and the selected item, so display a message.
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(comp),
						Res.formatKey(ResIDs.COULD_NOT_FIND_ITEM_ERROR_MSG, new Object[] {PropertyDisplayUtils.getItemDisplayName(itemSelected)}));
				}
			}
			else
			{
				// More than 1 item is selected, so just edit the selected items as a group
				EditorLauncher.openEditor(comp, new ItemListWrapper2(itemSelections), 0, false);
			}

			// Returns true even when the item was not found and only a message was shown.
			return true;
		}
		else
		{
			return false;
		}
	}
}
