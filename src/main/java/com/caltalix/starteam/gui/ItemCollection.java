package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;

import java.util.Vector;

/**
 * A growable list of items, seen both as an ItemList and as Items.
 */
public class ItemCollection implements ItemList, Items
{
	private final Vector items;

	public ItemCollection()
	{
		items = new Vector();
	}

	/**
	 * A list of the items of the given vector, in its order.
	 */
	public ItemCollection(Vector items)
	{
		this.items = new Vector(items);
	}

	public void add(Item item)
	{
		items.addElement(item);
	}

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

	public Item getAt(int index)
	{
		return (Item) items.elementAt(index);
	}

	public void setItem(int index, Item item)
	{
		items.setElementAt(item, index);
	}
}
