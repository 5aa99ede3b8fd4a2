package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.Item;

/**
* Provides access to a list of {@link Item}s.
*/
public interface Items
{
	/**
	* Gets the number of <code>Item</code>s in the list.
	* @return The number of items.
	*/
	public int size();
	
	
	/**
	* Gets the <code>Item</code> at the specified index.
	* @return The {@link Item} at the specified 0-based index.
	*/
	public Item getAt(int index);
}
