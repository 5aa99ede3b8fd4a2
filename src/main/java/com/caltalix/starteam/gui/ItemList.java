package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

/**
 * An indexed list of items as the item tables and trees see them.
 */
public interface ItemList
{
	public int size();

	public Item getItem(int index);

	public void setItem(int index, Item item);
}
