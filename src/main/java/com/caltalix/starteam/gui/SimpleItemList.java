package com.caltalix.starteam.gui;

/**
 * A growable ItemList.
 */
public class SimpleItemList extends ItemCollection
{
}
