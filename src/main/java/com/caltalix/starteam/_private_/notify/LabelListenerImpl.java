package com.caltalix.starteam._private_.notify;

import com.starteam.events.LabelEvent;
import com.starteam.events.LabelListener;

/**
 * Forwards label add, change and delete callbacks to the com.caltalix.starteam listener, wrapping
 * each event.
 */
public class LabelListenerImpl
  implements LabelListener
{
  com.caltalix.starteam.LabelListener  m_proxy = null;

  public LabelListenerImpl(com.caltalix.starteam.LabelListener l)
  {
    m_proxy = l;
  }
 
 /**
  * @see com.starteam.events.LabelListener#labelAdded(LabelEvent)
  */
  public void labelAdded(LabelEvent e)
  {
    m_proxy.labelAdded(com.caltalix.starteam.LabelEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.LabelListener#labelChanged(LabelEvent)
  */
  public void labelChanged(LabelEvent e)
  {
    m_proxy.labelChanged(com.caltalix.starteam.LabelEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.LabelListener#labelDeleted(LabelEvent)
  */
  public void labelDeleted(LabelEvent e)
  {
    m_proxy.labelDeleted(com.caltalix.starteam.LabelEvent.wrap(e));
  }
}
