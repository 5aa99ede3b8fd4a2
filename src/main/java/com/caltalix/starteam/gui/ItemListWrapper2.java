/*
 * Presents an ItemList, a single Item or an array of selections as one read-only list that also
 * serves as Items. Reads pass through to the delegate, and every setItem call throws a
 * RuntimeException.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;

/**
 * This class is used to wrap an <code>ItemList</code> so as to implement
 * a read-only version of the <code>Items</code> interface.
 */
public class ItemListWrapper2 implements ItemList, Items
{

	private static final String READ_ONLY_MESSAGE =
		"Can not modify a read-only item list.";

	private ItemList delegate = null;

	/**
	 * Adapts an ItemSelection array by keeping the reference, not a copy, and maps each index to
	 * that selection's item; a bad index fails in the array access.
	 */
	private class ArrayItemList implements ItemList
	{
		private ItemSelection[] items = null;

		public ArrayItemList(ItemSelection items[])
		{
			this.items = items;
		}

		public int size()
		{
			return this.items.length;
		}

		public Item getItem(int index)
		{
			return this.items[index].getItem();
		}

		public void setItem(int index, Item item)
		{
			throw new RuntimeException(READ_ONLY_MESSAGE);
		}
	}

	public ItemListWrapper2(ItemList delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Wraps the one item in a new SimpleItemList, giving a list of size 1.
	 */
	public ItemListWrapper2(Item single)
	{
		SimpleItemList coll = new SimpleItemList();
		coll.addItem(single);
		this.delegate = coll;
	}

	public ItemListWrapper2(ItemSelection[] selection)
	{
		this.delegate = new ArrayItemList(selection);
	}

	public int size()
	{
		return this.delegate.size();
	}

	public Item getItem(int index)
	{
		return this.delegate.getItem(index);
	}

	/**
	 * Same result as getItem, offered under the Items method name.
	 */
	public Item getAt(int index)
	{
		return getItem(index);
	}

	public void setItem(int index, Item item)
	{
		throw new RuntimeException(READ_ONLY_MESSAGE);
	}

}
