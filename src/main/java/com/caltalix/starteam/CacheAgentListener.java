package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in what a cache agent delivers implement this interface.
 *
 * @see CacheAgentEvent
 */
public interface CacheAgentListener extends EventListener
{
    public void itemReceived(CacheAgentEvent e);

    public void itemMissed(CacheAgentEvent e);
}
