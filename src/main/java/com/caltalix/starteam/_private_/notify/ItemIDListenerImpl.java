package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IItemListener;
import com.starteam.events.ItemIDEvent;
import com.starteam.events.ItemIDListener;

/**
 * Adapts the com.starteam.events interface to the com.caltalix.starteam listener by wrapping each
 * event.
 */
public class ItemIDListenerImpl
  implements ItemIDListener
{
  com.caltalix.starteam.ItemIDListener  m_proxy = null;

  public ItemIDListenerImpl(IItemListener l)
  {
    // Throws ClassCastException unless the argument also implements
    // com.caltalix.starteam.ItemIDListener.
    m_proxy = (com.caltalix.starteam.ItemIDListener)l;
  }

 /**
  * @see com.starteam.events.ItemIDListener#itemAdded(ItemIDEvent)
  */
  public void itemAdded(ItemIDEvent e)
  {
    m_proxy.itemAdded(com.caltalix.starteam.ItemIDEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ItemIDListener#itemChanged(ItemIDEvent)
  */
  public void itemChanged(ItemIDEvent e)
  {
    m_proxy.itemChanged(com.caltalix.starteam.ItemIDEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ItemIDListener#itemRemoved(ItemIDEvent)
  */
  public void itemRemoved(ItemIDEvent e)
  {
    m_proxy.itemRemoved(com.caltalix.starteam.ItemIDEvent.wrap(e));
  }
}
