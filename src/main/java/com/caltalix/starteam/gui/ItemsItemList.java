/*
 * Adapts an Items collection to ItemList for reading only: size and getItem pass straight through
 * to the wrapped collection, and setItem throws a RuntimeException rather than changing anything.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;

/**
 * A read-only ItemList over Items. setItem always throws.
 */
public class ItemsItemList implements ItemList
{
  private static final String SET_UNSUPPORTED_MESSAGE = "ItemsItemList.setItem not supported.";

  private Items items = null;

  @SuppressWarnings("unused")
private ItemsItemList()
  {

  }

  public ItemsItemList(Items items)
  {
    this.items = items;
  }

  public int size()
  {
    return items.size();
  }

  public Item getItem(int i)
  {
    // No range check here, so an out-of-range index is handled by getAt.
    return items.getAt(i);
  }

  public void setItem(int i, Item item)
  {
    throw new RuntimeException(SET_UNSUPPORTED_MESSAGE);
  }

}
