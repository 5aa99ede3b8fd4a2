/*
 * Adapts com.starteam.events query callbacks to a com.caltalix.starteam.QueryListener, wrapping
 * each added, changed or deleted event before forwarding it.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IFilterQueryListener;
import com.starteam.events.QueryEvent;
import com.starteam.events.QueryListener;

public class QueryListenerImpl
  implements QueryListener
{
  /**
   * Private and assigned once, from a cast of the IFilterQueryListener given to the constructor.
   */
  private com.caltalix.starteam.QueryListener m_proxy = null;

  public QueryListenerImpl(IFilterQueryListener l)
  {
    // The argument must also implement com.caltalix.starteam.QueryListener, or the cast throws.
    m_proxy = (com.caltalix.starteam.QueryListener)l;
  }

  public void queryAdded(QueryEvent e)
  {
    m_proxy.queryAdded(com.caltalix.starteam.QueryEvent.wrap(e));
  }

  public void queryChanged(QueryEvent e)
  {
    m_proxy.queryChanged(com.caltalix.starteam.QueryEvent.wrap(e));
  }

  public void queryDeleted(QueryEvent e)
  {
    m_proxy.queryDeleted(com.caltalix.starteam.QueryEvent.wrap(e));
  }
}
