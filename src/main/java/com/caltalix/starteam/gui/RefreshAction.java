/*
 * An item action that needs no selection and applies to no single item. It is enabled only while
 * the list is showing and holds at least one item. Performing it selects every item in the list.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;

/**
  Action that is enabled while the item list is showing and
  not empty; it needs no selection.
*/
public class 
RefreshAction extends ItemAction
{
	public
	RefreshAction(ItemListComponent 	inItemList)
	{
		super(inItemList);
		mList = inItemList;
	}

	public boolean
	isApplicableTo(Item	inItem)
	{
		return false;
	}

	public boolean
	acceptsNoSelection()
	{
		return true;
	}

	public boolean 
	isEnabled(ItemSelection [] inSelection)
	{
		// The selection argument is ignored; enablement depends only on the list's own state.
		return mList.isListShowing() && mList.getItemList().size() > 0;
	}

	public boolean 
	skipItem(Item inItem)
	{
		return false;
	}

	public String
	getLabel()
	{
		return EMPTY_TEXT;
	}

	public boolean
	performOn(Item 			inItem, 
			  ItemListHost 	inHost)
	{
		return false;
	}

	public String
	getConfirmMessage()
	{
		return null;
	}

	public String
	getItemText(Item	inItem)
	{
		return PropertyDisplayUtils.getItemDisplayName(inItem);
	}

	public boolean 
	performAction(ItemSelection []	inSelection, 
				  ItemListHost		inHost, 
				  Component			inParentAWT)
	{
		// Works on the whole list instead of looping over items, so performOn is never needed.
		mList.selectAllItems();
		// Returns false even after selecting, reporting that no item operation was performed.
		return false;
	}

	private ItemListComponent		mList;
	private static final String		EMPTY_TEXT = "";
}
