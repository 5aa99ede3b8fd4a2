/*
 * Forwards the SDK's checkout callbacks to an API CheckoutListener, wrapping each SDK event as an
 * API CheckoutEvent. notifyProgress goes to onNotifyProgress and startFile to onStartFile.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.events.CheckoutEvent;
import com.starteam.events.CheckoutListener;

/**
 * @see com.starteam.events.CheckoutEvent
 */

public class CheckoutListenerImpl implements CheckoutListener
{
    /**
     * Set only by the constructor; if it is null, both callbacks throw NullPointerException.
     */
    com.caltalix.starteam.CheckoutListener m_proxy = null;

    public CheckoutListenerImpl(com.caltalix.starteam.CheckoutListener nCheckoutListener)
    {
        m_proxy = nCheckoutListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.starteam.events.CheckoutListener
     */
    public void notifyProgress(final CheckoutEvent e)
    {
        m_proxy.onNotifyProgress(com.caltalix.starteam.CheckoutEvent.wrap(e));
    }

    public void startFile(final CheckoutEvent e)
    {
        m_proxy.onStartFile(com.caltalix.starteam.CheckoutEvent.wrap(e));
    }
}
