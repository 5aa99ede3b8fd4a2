package com.caltalix.starteam._private_.notify;

import com.starteam.events.ItemUpdateEvent;
import com.starteam.events.ItemUpdateListener;

/**
 * Forwards each of the four update callbacks to the com.caltalix.starteam listener, wrapping the
 * com.starteam.events event into its com.caltalix.starteam form.
 */
public class ItemUpdateListenerImpl
  implements ItemUpdateListener
{
    com.caltalix.starteam.ItemUpdateListener  m_proxy = null;

    public ItemUpdateListenerImpl(com.caltalix.starteam.ItemUpdateListener l)
    {
    m_proxy = l;
    }

 /**
  * @see com.starteam.events.ItemUpdateListener#itemAdded(ItemUpdateEvent)
  */
    public void itemAdded(ItemUpdateEvent e)
    {
    m_proxy.itemAdded(com.caltalix.starteam.ItemUpdateEvent.wrap(e));
    }

 /**
  * @see com.starteam.events.ItemUpdateListener#itemChanged(ItemUpdateEvent)
  */
    public void itemChanged(ItemUpdateEvent e)
    {
    m_proxy.itemChanged(com.caltalix.starteam.ItemUpdateEvent.wrap(e));
    }

 /**
  * @see com.starteam.events.ItemUpdateListener#itemMoved(ItemUpdateEvent)
  */
    public void itemMoved(ItemUpdateEvent e)
    {
    m_proxy.itemMoved(com.caltalix.starteam.ItemUpdateEvent.wrap(e));
    }

 /**
  * @see com.starteam.events.ItemUpdateListener#itemRemoved(ItemUpdateEvent)
  */
    public void itemRemoved(ItemUpdateEvent e)
    {
    m_proxy.itemRemoved(com.caltalix.starteam.ItemUpdateEvent.wrap(e));
    }
}
