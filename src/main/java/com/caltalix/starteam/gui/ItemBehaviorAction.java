/*
 * Changes the configuration behavior of the selected items. performAction shows a behavior dialog
 * and, if it is confirmed, stores the chosen configuration and branch-on-change settings in fields
 * and then calls the superclass performAction. performOn reads those fields, so they must be set
 * before it runs.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.dialogs.ItemBehaviorDialog;

import java.awt.Component;
import java.io.IOException;

public class ItemBehaviorAction extends ItemAction
{
	private static final String EMPTY = ""; //$NON-NLS-1$

	/**
	 * Filled from the dialog in performAction; null until a dialog has been confirmed.
	 */
	ViewConfiguration viewConfiguration;
	boolean branchOnChange;
	boolean applyBranchOnChange;

	public ItemBehaviorAction(ItemListComponent itemList)
	{
		super(itemList);
	}

	public boolean isApplicableTo(Item item)
	{
		return true;
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	public String getLabel()
	{
		return EMPTY;
	}
	
	public boolean skipItem(Item item)
	{
		return false;
	}

	public boolean performOn(Item item, ItemListHost itemListHost)
	throws Exception
	{
		Type itemType = getItemList().getType();

		// The type comes from the item list, not from the item. Files with status NEW are left
		// untouched.
		if(itemType.getName().equals(itemType.getServer().getTypeNames().FILE))
		{
			if(((File)item).getStatus() == Status.NEW)
			{
				return false;
			}
		}

		// A tip configuration makes the item float; any other configuration pins the item to that
		// configuration.
		if(viewConfiguration.isTip())
		{
			item.setFloatingConfig();
		}
		else
		{
			item.setFixedConfig(viewConfiguration);
		}
		
		// only set branch-on-change if the dialog enabled it
		if(applyBranchOnChange)
		{
			item.setBranchOnChange(branchOnChange);
		}
		// Returns false in every case, including after changing the item.
		return false;
	}

	public String getConfirmMessage()
	{
		return Res.getString(ResIDs.BEHAVIOR_OPERATION_NAME);
	}

	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean isEnabled(ItemSelection[] selection)
	{
		if(selection.length > 0)
		{
			Type itemType = getItemList().getType();
			// For file lists the action is enabled as soon as one selected file is not NEW, and
			// files whose status cannot be read are skipped. Other types need only a non-empty
			// selection.
			if(itemType.getName().equals(itemType.getServer().getTypeNames().FILE))
			{
				for(int i=0; i < selection.length; i++)
				{
					try
					{
						if(((File)selection[i].getItem()).getStatus() != Status.NEW)
						{
							return true;
						}
					}
					catch(IOException e)
					{
					
					}	
				}
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean performAction( ItemSelection[] selection,
											  ItemListHost itemListHost,
											  Component dialogParent)
	{

		// convert the selection into an Item array
		Item[] items = new Item[selection.length];
		for(int i = 0; i < items.length; ++i)
		{
			items[i] = selection[i].getItem();
		}

		// build the behavior dialog for the selected items
		ItemBehaviorDialog progressDialog
						= ItemBehaviorDialog.create( dialogParent,
														Res.getString(ResIDs.ITEM_BEHAVIOR_TITLE),
														items, 
														getItemList().getType());
		progressDialog.show();
		if(progressDialog.isConfirmed())
		{
			applyBranchOnChange = progressDialog.isBranchOnChangeEnabled();
			branchOnChange = progressDialog.isBranchOnChangeSelected();
			viewConfiguration = progressDialog.getSelectedConfig();
			return super.performAction(selection, itemListHost, dialogParent);
		}
		return false;
	}
}
