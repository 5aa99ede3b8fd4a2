/*
 * Forwards the SDK's filter added, changed and deleted callbacks to an API FilterListener,
 * wrapping each SDK event as an API FilterEvent.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IFilterQueryListener;
import com.starteam.events.FilterEvent;
import com.starteam.events.FilterListener;

public class FilterListenerImpl implements FilterListener
{
    private com.caltalix.starteam.FilterListener m_proxy = null;
    
    public FilterListenerImpl(final IFilterQueryListener nFilterQueryListener)
    {
        // The constructor accepts any IFilterQueryListener, but the argument must actually be a
        // FilterListener, or this cast throws ClassCastException while the object is being built.
        m_proxy = (com.caltalix.starteam.FilterListener) nFilterQueryListener;
    }
    
    public void filterAdded(FilterEvent e)
    {
        m_proxy.filterAdded(com.caltalix.starteam.FilterEvent.wrap(e));
    }

    public void filterChanged(FilterEvent e)
    {
        m_proxy.filterChanged(com.caltalix.starteam.FilterEvent.wrap(e));
    }

    public void filterDeleted(FilterEvent e)
    {
        m_proxy.filterDeleted(com.caltalix.starteam.FilterEvent.wrap(e));
    }
}
