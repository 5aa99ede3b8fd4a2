package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IItemListener;
import com.starteam.events.ItemEvent;
import com.starteam.events.ItemListener;

/**
 * Forwards all four item callbacks to the com.caltalix.starteam listener with the event wrapped.
 */
public class ItemListenerImpl
  implements ItemListener
{
  com.caltalix.starteam.ItemListener  m_proxy = null;

  public ItemListenerImpl(IItemListener l)
  {
    // The argument must also implement com.caltalix.starteam.ItemListener, or the cast throws.
    m_proxy = (com.caltalix.starteam.ItemListener)l;
  }

 /**
  * @see com.starteam.events.ItemListener#itemAdded(ItemEvent)
  */
  public void itemAdded(ItemEvent e)
  {
    m_proxy.itemAdded(com.caltalix.starteam.ItemEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ItemListener#itemChanged(ItemEvent)
  */
  public void itemChanged(ItemEvent e)
  {
    m_proxy.itemChanged(com.caltalix.starteam.ItemEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ItemListener#itemMoved(ItemEvent)
  */
  public void itemMoved(ItemEvent e)
  {
    m_proxy.itemMoved(com.caltalix.starteam.ItemEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ItemListener#itemRemoved(ItemEvent)
  */
  public void itemRemoved(ItemEvent e)
  {
    m_proxy.itemRemoved(com.caltalix.starteam.ItemEvent.wrap(e));
  }
}
