package com.caltalix.starteam._private_.notify;

import com.starteam.events.UserEvent;
import com.starteam.events.UserListener;

/**
 * Forwards user add, change and delete callbacks to the com.caltalix.starteam listener, wrapping
 * each event.
 */
public class UserListenerImpl
  implements UserListener
{
  com.caltalix.starteam.UserListener  m_proxy = null;

  public UserListenerImpl(com.caltalix.starteam.UserListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.UserListener#userAdded(UserEvent)
  */
  public void userAdded(UserEvent e)
  {
    m_proxy.userAdded(com.caltalix.starteam.UserEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.UserListener#userChanged(UserEvent)
  */
  public void userChanged(UserEvent e)
  {
    m_proxy.userChanged(com.caltalix.starteam.UserEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.UserListener#userDeleted(UserEvent)
  */
  public void userDeleted(UserEvent e)
  {
    m_proxy.userDeleted(com.caltalix.starteam.UserEvent.wrap(e));
  }
}
