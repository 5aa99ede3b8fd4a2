package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in items being added, moved, changed or removed, with the item before and
 * after the change, implement this interface.
 *
 * @see ItemUpdateEvent
 */
public interface ItemUpdateListener extends EventListener
{
    public void itemAdded(ItemUpdateEvent e);

    public void itemMoved(ItemUpdateEvent e);

    public void itemChanged(ItemUpdateEvent e);

    public void itemRemoved(ItemUpdateEvent e);
}
