package com.caltalix.starteam;

/**
 * The ItemIDAdapter abstract class provides convenience methods for implementing
 * the ItemIDListener interface.
 * 
 */
public abstract class ItemIDAdapter implements ItemIDListener
{

    /**
     * called when an item is added.
     *
     */
    public void itemAdded(ItemIDEvent event)
    {
    }

    /**
     * called when an item is changed.
     *
     */
    public void itemChanged(ItemIDEvent event)
    {
    }

    /**
     * called when an item is removed.
     * 
     */
    public void itemRemoved(ItemIDEvent event)
    {
    }

}
