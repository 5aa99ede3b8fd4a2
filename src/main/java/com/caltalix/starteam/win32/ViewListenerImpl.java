/*
 * Forwards each view event (added, changed or deleted) to a matching native method, together with
 * the integer passed to the constructor; every forwarding call first makes sure the native library
 * is loaded.
 */
package com.caltalix.starteam.win32;

import com.caltalix.starteam.ViewEvent;
import com.caltalix.starteam.ViewListener;

class ViewListenerImpl implements ViewListener
{
  /**
   * Shared by all instances, and set only after a load succeeds, so a failed load is tried again
   * on the next event.
   */
  private static boolean m_bIsLoaded = false;
  int m_cp = 0;

  public ViewListenerImpl(int cp)
  {
    m_cp = cp;
  }

  public void viewAdded(ViewEvent event)
  {
    ensureLibrary();
    viewAdded(m_cp, event);
  }

  public void viewChanged(ViewEvent event)
  {
    ensureLibrary();
    viewChanged(m_cp, event);
  }

  public void viewDeleted(ViewEvent event)
  {
    ensureLibrary();
    viewDeleted(m_cp, event);
  }

  // Loads the native SDK library on first use.
  private static void ensureLibrary()
  {
    if(!m_bIsLoaded)
    {
      try
      {
        System.loadLibrary("StarTeamSDK100");
      }
      catch (UnsatisfiedLinkError e)
      {
        // Only the link error's message is kept, so the calling event method fails with an
        // unchecked exception.
        throw new RuntimeException(e.getMessage());
      }

      m_bIsLoaded = true;
    }
  }

  private static native void viewAdded(int cp, ViewEvent event);

  private static native void viewChanged(int cp, ViewEvent event);

  private static native void viewDeleted(int cp, ViewEvent event);

}
