package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;

/**
 * This internal class implements the Items interface around an ItemList.
 * @see com.caltalix.starteam.Items
 */

public class ItemListWrapper implements Items
{
    private static final String READ_ONLY_MESSAGE = "Can not modify a read-only item list.";
    private ItemList items = null;

	/**
	 * Creates an ItemListWrapper that emulates an Items
	 * instance around the specified item source object.
	 */
	public ItemListWrapper(ItemList items)
	{
		this.items = items;
	}

	/**
	 * Returns a wrapper instance that imitates an Items instance
	 * on a single item instance.
	 */
	public ItemListWrapper(Item item)
	{
		// Wraps a single item as a one-element list.
		final ItemCollection collection = new ItemCollection();
		collection.add(item);
		this.items = collection;
	}

	/**
	 * Returns a wrapper instance that imitates an Items instance
	 * on a set of item selections.
	 */
	public ItemListWrapper(ItemSelection[] selectionSet)
	{
		// Reads the selection array on each call, so later changes to it show through.
		this.items = new ArrayItemList(selectionSet);
	}

	public int size()
	{
		return items.size();
	}

	public Item getAt(int index)
	{
		return items.getItem(index);
	}

	/**
	 * Simple read-only implementation of ItemList around an array of item
	 * selections.
	 */
	private class ArrayItemList implements ItemList
	{
		private ItemSelection[] items = null;

		public ArrayItemList(ItemSelection[] items)
		{
			this.items = items;
		}

		public int size()
		{
			return items.length;
		}

		public Item getItem(int index)
		{
			return items[index].getItem();
		}

		public void setItem(int index, Item item)
		{
			// Writes are refused, so this list is read-only.
			throw new RuntimeException(READ_ONLY_MESSAGE);
		}
	}
}
