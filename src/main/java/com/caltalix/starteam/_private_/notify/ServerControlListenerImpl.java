/*
 * Adapts com.starteam.events server start and stop callbacks to a
 * com.caltalix.starteam.ServerControlListener, wrapping each event.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.events.ServerControlEvent;
import com.starteam.events.ServerControlListener;

/**
 * Forwards server start and stop callbacks to the com.caltalix.starteam listener, wrapping each
 * event.
 */
public class ServerControlListenerImpl
  implements ServerControlListener
{
  /**
   * Assigned by the constructor with no null check; a null listener makes both callbacks throw
   * NullPointerException.
   */
  com.caltalix.starteam.ServerControlListener  m_proxy = null;

  public ServerControlListenerImpl(com.caltalix.starteam.ServerControlListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.ServerControlListener#serverStarted(ServerControlEvent)
  */
  public void serverStarted(ServerControlEvent e)
  {
    m_proxy.serverStarted(com.caltalix.starteam.ServerControlEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ServerControlListener#serverStopped(ServerControlEvent)
  */
  public void serverStopped(ServerControlEvent e)
  {
    m_proxy.serverStopped(com.caltalix.starteam.ServerControlEvent.wrap(e));
  }
}
