/*
 * Forwards the SDK's check-in callbacks to an API CheckinListener, wrapping each SDK event as an
 * API CheckinEvent. notifyProgress goes to onNotifyProgress and startFile to onStartFile.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.events.CheckinEvent;
import com.starteam.events.CheckinListener;

/**
 * @see com.starteam.events.CheckinEvent
 */

public class CheckinListenerImpl implements CheckinListener
{
    /**
     * Set only by the constructor; if it is null, each callback throws NullPointerException.
     */
    com.caltalix.starteam.CheckinListener m_proxy = null;

    public CheckinListenerImpl(com.caltalix.starteam.CheckinListener nCheckinListener)
    {
        m_proxy = nCheckinListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.starteam.events.CheckinListener
     */
    public void notifyProgress(CheckinEvent e)
    {
        m_proxy.onNotifyProgress(com.caltalix.starteam.CheckinEvent.wrap(e));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.starteam.events.CheckinListener
     */
    public void startFile(CheckinEvent e)
    {
        m_proxy.onStartFile(com.caltalix.starteam.CheckinEvent.wrap(e));
    }
}
