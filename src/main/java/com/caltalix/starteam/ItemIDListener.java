package com.caltalix.starteam;

/**
 * The ItemIDListener interface defines methods that will receive ItemIDEvent
 * notifications.
 * 
 */
public interface ItemIDListener extends IItemListener
{

    /**
     * Called when a new item has been added, regardless of whether it appears
     * in the viewMembership table.
     * @param event
     */
    public void itemAdded(ItemIDEvent event);

    /**
     * Called when an item has been modified, regardless of whether it appears
     * in the viewMembership table.
     * @param event
     */
    public void itemChanged(ItemIDEvent event);

    /**
     * Called when an item has been removed, regardless of whether it appears
     * in the viewMembership table.
     * @param event
     */
    public void itemRemoved(ItemIDEvent event);

}
