/*
 * Wraps a single item as an ItemSelection. getItem returns exactly the item passed to the
 * constructor, even null.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

// Selection holding a single item.

public class 
ItemSelection2 implements ItemSelection
{
	public
	ItemSelection2(Item	inItem)
	{
		m_Item = inItem;
	}
	public Item
	getItem()
	{
		return m_Item;
	}
	private Item m_Item = null;
}
