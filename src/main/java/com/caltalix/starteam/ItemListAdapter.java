package com.caltalix.starteam;

/**
 * The ItemListAdapter abstract class provides convenience methods for implementing
 * the ItemListListener interface.
 * 
 */
public abstract class ItemListAdapter implements ItemListListener
{

    /**
     * called when items have changed.
     *
     */
    public void itemsChanged(ItemListEvent event)
    {
    }

}
