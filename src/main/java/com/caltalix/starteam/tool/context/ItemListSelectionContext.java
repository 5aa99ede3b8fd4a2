package com.caltalix.starteam.tool.context;

/**
* Lets tools be notified whenever the selected items in the current
* item list change.
*/
public interface ItemListSelectionContext
{
	/**
	* Adds a listener for receiving selection events from the item list.
	*/
	public void addItemListSelectionListener(ItemListSelectionListener listener);


	/**
	* Removes a listener that was added to receive selection events from the
	* item list.
	*/
	public void removeItemListSelectionListener(ItemListSelectionListener listener);
}
