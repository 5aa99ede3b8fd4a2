package com.caltalix.starteam._private_.notify;

import com.starteam.events.TypeEvent;
import com.starteam.events.TypeListener;

/**
 * Forwards type add and change callbacks to the com.caltalix.starteam listener with the event
 * wrapped.
 */
public class TypeListenerImpl
  implements TypeListener
{
  com.caltalix.starteam.TypeListener  m_proxy = null;

  public TypeListenerImpl(com.caltalix.starteam.TypeListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.TypeListener#typeChanged(TypeEvent)
  */
  public void typeChanged(TypeEvent e)
  {
    m_proxy.typeChanged(com.caltalix.starteam.TypeEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.TypeListener#typeAdded(TypeEvent)
  */
  public void typeAdded(TypeEvent e)
  {
    m_proxy.typeAdded(com.caltalix.starteam.TypeEvent.wrap(e));
  }
}
