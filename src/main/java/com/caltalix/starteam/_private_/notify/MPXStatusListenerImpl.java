package com.caltalix.starteam._private_.notify;

import com.starteam.events.MPXStatusEvent;
import com.starteam.events.MPXStatusListener;

/**
 * Forwards each of the five status callbacks to the com.caltalix.starteam listener, wrapping the
 * com.starteam.events event into its com.caltalix.starteam form.
 */
public class MPXStatusListenerImpl
  implements MPXStatusListener
{
  com.caltalix.starteam.MPXStatusListener  m_proxy = null;

  public MPXStatusListenerImpl(com.caltalix.starteam.MPXStatusListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.MPXStatusListener#disabled(MPXStatusEvent)
  */
  public void disabled(MPXStatusEvent e)
  {
    m_proxy.disabled(com.caltalix.starteam.MPXStatusEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.MPXStatusListener#enabled(MPXStatusEvent)
  */
  public void enabled(MPXStatusEvent e)
  {
    m_proxy.enabled(com.caltalix.starteam.MPXStatusEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.MPXStatusListener#exception(MPXStatusEvent)
  */
  public void exception(MPXStatusEvent e)
  {
    m_proxy.exception(com.caltalix.starteam.MPXStatusEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.MPXStatusListener#offline(MPXStatusEvent)
  */
  public void offline(MPXStatusEvent e)
  {
    m_proxy.offline(com.caltalix.starteam.MPXStatusEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.MPXStatusListener#online(MPXStatusEvent)
  */
  public void online(MPXStatusEvent e)
  {
    m_proxy.online(com.caltalix.starteam.MPXStatusEvent.wrap(e));
  }

}
