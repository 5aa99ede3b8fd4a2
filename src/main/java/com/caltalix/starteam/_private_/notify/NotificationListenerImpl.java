/*
 * Adapts com.starteam.events notifications to a com.caltalix.starteam.NotificationListener,
 * wrapping each event before passing it on.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IItemListener;
import com.starteam.events.NotificationEvent;
import com.starteam.events.NotificationListener;

public class NotificationListenerImpl
  implements NotificationListener
{
  /**
   * Set once by the constructor and never changed, so every notify call goes to that one listener.
   */
  com.caltalix.starteam.NotificationListener  m_proxy = null;

  public NotificationListenerImpl(IItemListener l)
  {
    // The argument must also implement com.caltalix.starteam.NotificationListener, or the cast
    // throws.
    m_proxy = (com.caltalix.starteam.NotificationListener)l;
  }

 /**
  * @see com.starteam.events.NotificationListener#notify(NotificationEvent)
  */
  public void notify(NotificationEvent e)
  {
    m_proxy.notify(com.caltalix.starteam.NotificationEvent.wrap(e));
  }
}
