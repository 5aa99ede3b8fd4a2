package com.caltalix.starteam;

/**
 * The ItemListListener interface defines methods that will receive ItemListEvent
 * notifications.
 * 
 */
public interface ItemListListener extends IItemListener
{

    /**
     * Called when items have changed.
     * @param itemEvent - an ItemListEvent object
     */
    public void itemsChanged(ItemListEvent itemEvent);

}
