package com.caltalix.starteam._private_.notify;

import com.starteam.events.ProjectEvent;
import com.starteam.events.ProjectListener;

/**
 * Forwards project add, change and delete callbacks to the com.caltalix.starteam listener,
 * wrapping each event.
 */
public class ProjectListenerImpl
  implements ProjectListener
{
  com.caltalix.starteam.ProjectListener  m_proxy = null;

  public ProjectListenerImpl(com.caltalix.starteam.ProjectListener l)
  {
    m_proxy = l;
  }

 /**
  * @see com.starteam.events.ProjectListener#projectAdded(ProjectEvent)
  */
  public void projectAdded(ProjectEvent e)
  {
    m_proxy.projectAdded(com.caltalix.starteam.ProjectEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ProjectListener#projectChanged(ProjectEvent)
  */
  public void projectChanged(ProjectEvent e)
  {
    m_proxy.projectChanged(com.caltalix.starteam.ProjectEvent.wrap(e));
  }

 /**
  * @see com.starteam.events.ProjectListener#projectDeleted(ProjectEvent)
  */
  public void projectDeleted(ProjectEvent e)
  {
    m_proxy.projectDeleted(com.caltalix.starteam.ProjectEvent.wrap(e));
  }
}
