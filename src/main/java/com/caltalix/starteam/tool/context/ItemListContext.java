package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.Type;

/**
* An interface through which tools can work with the items in the
* active item list.
*/
public interface ItemListContext
{
	/**
	* Returns the item type of the list.
	*/
	public Type getType();


	/**
	* Returns the currently selected items.
	* @return The selected {@link Items}.
	*/	
	public Items getSelectedItems();


	/**
	* Returns all items in the list.
	* @return All {@link Items}.
	*/
	public Items getAllItems();


	/**
	* Refreshes the specified items in the item list.
	* @param items Items to refresh.
	*/
	public void refreshItems(Items items);
}
