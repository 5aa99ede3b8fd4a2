package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.AclEntry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the AclEntry on display and notifies registered listeners when the
 * entry changes or when they must refresh.
 */
public class AclEntryModel
{
  private AclEntry entry;
  /**
   * Listeners are kept and notified in registration order.
   */
  Vector listeners = new Vector();

  public AclEntryModel( AclEntry entrytoShow )
    {
    entry = entrytoShow;
  }

  /**
   * Returns the entry represented by this model
   *  @return the current entry
   */
  public AclEntry getEntry()
    {
    return entry;
    }

  /**
   * Sets the entry to be represented by this model and notifies listeners
   *  @param entryToShow the entry to put on display
   */
  public void setEntry( AclEntry entryToShow )
    {
    entry = entryToShow;
    // Notifies on every call, even for the same entry or null.
    notifyEntryChanged( entry );
    }

  public void addListener( AclEntryListener listener )
    {
    // A listener already registered is not added again, so it hears each change once.
    if( !listeners.contains( listener ) )
      {
      listeners.addElement( listener );
      }
    }


  public void removeListener( AclEntryListener listener )
    {
    listeners.removeElement( listener );
    }

  private void notifyEntryChanged( AclEntry e )
    {
    Enumeration elements = listeners.elements();
    AclEntryListener listener;
    while( elements.hasMoreElements() )
      {
      listener = ( AclEntryListener )elements.nextElement();
      // A listener's exception is swallowed so later listeners still run. Errors still propagate.
      try
        {
        listener.entryChanged( e );
        }
      catch( Exception all )
        {
        // currently ignored.
        }
      }
    }

  /**
   * Asks every listener to refresh without changing the entry. Listener exceptions are handled the
   * same way as for entry changes.
   */
  public void notifyRefresh()
    {
    Enumeration elements = listeners.elements();
    AclEntryListener listener;
    while( elements.hasMoreElements() )
      {
      listener = ( AclEntryListener )elements.nextElement();
      try
        {
        listener.refresh();
        }
      catch( Exception all )
        {
        // currently ignored.
        }
      }
    }

  }
