package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IItemListener;
import com.starteam.events.ItemListEvent;
import com.starteam.events.ItemListListener;

/**
 * Forwards list changes to the com.caltalix.starteam listener with the event wrapped.
 */
public class ItemListListenerImpl
  implements ItemListListener
{
  com.caltalix.starteam.ItemListListener  m_proxy = null;

  public ItemListListenerImpl(IItemListener l)
  {
    // The argument must also implement com.caltalix.starteam.ItemListListener, or the cast throws.
    m_proxy = (com.caltalix.starteam.ItemListListener)l;
  }

 /**
  * @see com.starteam.events.ItemListListener#itemsChanged(ItemListEvent)
  */
  public void itemsChanged(ItemListEvent e)
  {
    m_proxy.itemsChanged(com.caltalix.starteam.ItemListEvent.wrap(e));
  }
}
