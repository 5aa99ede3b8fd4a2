package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

/**
 * A selected item.
 */
public interface ItemSelection
{
	public Item getItem();
}
