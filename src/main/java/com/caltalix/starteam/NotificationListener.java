package com.caltalix.starteam;

/**
 * Listeners interested in the notifications sent for items implement this interface.
 *
 * @see NotificationEvent
 * @see NotificationAdapter
 */
public interface NotificationListener extends IItemListener
{
    public void notify(NotificationEvent e);
}
