package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in links being added, changed or removed implement this interface.
 *
 * @see LinkUpdateEvent
 */
public interface LinkUpdateListener extends EventListener
{
    public void linkAdded(LinkUpdateEvent e);

    public void linkChanged(LinkUpdateEvent e);

    public void linkRemoved(LinkUpdateEvent e);
}
