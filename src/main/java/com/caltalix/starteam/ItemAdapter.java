package com.caltalix.starteam;

/**
 * The ItemAdapter abstract class provides convenience methods for implementing
 * the ItemListener interface.
 * 
 */
public abstract class ItemAdapter implements ItemListener
{

    /**
     * called when an item is added.
     *
     */
    public void itemAdded(ItemEvent event)
    {
    }

    /**
     * called when an item is moved.
     *
     */
    public void itemMoved(ItemEvent event)
    {
    }

    /**
     * called when an item is changed.
     *
     */
    public void itemChanged(ItemEvent event)
    {
    }

    /**
     * called when an item is removed.
     * 
     */
    public void itemRemoved(ItemEvent event)
    {
    }

}
