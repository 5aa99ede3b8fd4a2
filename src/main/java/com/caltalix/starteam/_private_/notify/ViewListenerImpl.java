package com.caltalix.starteam._private_.notify;

import com.starteam.events.ViewEvent;
import com.starteam.events.ViewListener;

/**
 * Forwards view add, change and delete callbacks to the com.caltalix.starteam listener, wrapping
 * each event.
 */
public class ViewListenerImpl
  implements ViewListener
{
  com.caltalix.starteam.ViewListener  m_proxy = null;

  public ViewListenerImpl(com.caltalix.starteam.ViewListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.ViewListener#viewAdded(ViewEvent)
  */
  public void viewAdded(ViewEvent e)
  {
    m_proxy.viewAdded(com.caltalix.starteam.ViewEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ViewListener#viewChanged(ViewEvent)
  */
  public void viewChanged(ViewEvent e)
  {
    m_proxy.viewChanged(com.caltalix.starteam.ViewEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ViewListener#viewDeleted(ViewEvent)
  */
  public void viewDeleted(ViewEvent e)
  {
    m_proxy.viewDeleted(com.caltalix.starteam.ViewEvent.wrap(e));
  }
}
