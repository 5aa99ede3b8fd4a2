package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.util.Vector;

/**
 * A growable ItemList.
 */
public class SimpleItemList implements ItemList
{
	private final Vector items = new Vector();

	public void addItem(Item item)
	{
		items.addElement(item);
	}

	public int size()
	{
		return items.size();
	}

	public Item getItem(int index)
	{
		return (Item) items.elementAt(index);
	}

	public void setItem(int index, Item item)
	{
		items.setElementAt(item, index);
	}
}
