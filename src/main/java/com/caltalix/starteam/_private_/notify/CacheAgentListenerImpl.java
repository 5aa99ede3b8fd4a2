/*
 * Forwards the SDK's cache-agent callbacks to an API CacheAgentListener, wrapping each SDK event
 * in the API CacheAgentEvent type first. An instance stands in for the API listener wherever an
 * SDK CacheAgentListener is required.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.events.CacheAgentEvent;
import com.starteam.events.CacheAgentListener;

public class CacheAgentListenerImpl implements CacheAgentListener
{
    /**
     * Receives every forwarded call; if it is null, each callback throws NullPointerException.
     */
    com.caltalix.starteam.CacheAgentListener m_proxy = null;

    public CacheAgentListenerImpl(com.caltalix.starteam.CacheAgentListener trueCacheAgentListener)
    {
        m_proxy = trueCacheAgentListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.starteam.events.CacheAgentListener
     */
    public void itemMissed(CacheAgentEvent e)
    {
        m_proxy.itemMissed(com.caltalix.starteam.CacheAgentEvent.wrap(e));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.starteam.events.CacheAgentListener
     */
    public void itemReceived(CacheAgentEvent e)
    {
        m_proxy.itemReceived(com.caltalix.starteam.CacheAgentEvent.wrap(e));
    }
}
