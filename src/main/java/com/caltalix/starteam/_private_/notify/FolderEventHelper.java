/*
 * Dispatches folder add, change, move and remove notifications to registered listeners, each
 * optionally limited by a FolderEventScope, and expands a single folder add or version change into
 * the sequence of steps found in the folder's history. Listeners are held as MyListener wrappers
 * in one Vector, with internal ones kept ahead of external ones so they are called first. The on*
 * methods derive events from Folder objects, and the FolderUpdateListener callbacks forward events
 * received from elsewhere. Both paths end in the fire* methods, which filter each wrapper by
 * scope. Registration methods are synchronized on this helper, and dispatch iterates a copy of the
 * list.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.FolderUpdateEvent;
import com.caltalix.starteam.FolderUpdateListener;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A helper class to generate correct event notifications.
 * Internal use only.
 */
public class FolderEventHelper implements FolderUpdateListener
{
   // collection of MyListener elements, not FolderUpdateListener
   // internal listeners are contained in the front of the vector
   private Vector m_listeners = new Vector(); 

   public synchronized boolean addListener( FolderUpdateListener listener, 
                                            FolderEventScope scope )
   {
      return addListener( listener, scope, false );
   }
   
   /**
    * Returns true only when the list was empty before this call, so its size is now 1. The same
    * listener may be added more than once, with the same or another scope, and each call makes its
    * own entry.
    */
   public synchronized boolean addListener(  FolderUpdateListener listener,
                                             FolderEventScope scope,
                                             boolean bInternal )
   {
      MyListener l = new MyListener( listener, scope, bInternal );
      if( ! bInternal )
         m_listeners.addElement( l );
      else {
         // insert internal listeners first
         int i, iSize;
         // Stops at the first external entry, or at the end if all entries are internal. Example:
         // with [I1, E1, E2], adding internal I2 stops at i=1 and gives [I1, I2, E1, E2], so
         // internal listeners keep their add order.
         for( i = 0, iSize = m_listeners.size(); i < iSize; i++ ) {
            MyListener tmp = (MyListener) m_listeners.elementAt( i );
            if( ! tmp.isInternal() )
               break;
         }
         m_listeners.insertElementAt( l, i );
      }
      return m_listeners.size() == 1;
   }

   /**
    * Removes at most one entry: the first whose listener is the same object and whose scope is
    * null in both or equal by isEqualTo. Returns true only when a removal left the list empty; an
    * empty list or no match returns false.
    */
   public synchronized boolean removeListener( FolderUpdateListener listener,
                                               FolderEventScope scope )
   {
      if( m_listeners.size() == 0 )
         return false;

      // remove instances otherwise
      for( Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener l = (MyListener) e.nextElement();
         if( l.m_listener == listener &&
             (scope == null) == (l.m_scope == null) &&
             (scope == null || scope.isEqualTo( l.m_scope )) )
         {
            m_listeners.removeElement( l );
            // Breaking right after removeElement keeps the enumeration from advancing over a list
            // it has just changed.
            break;
         }
      }

      return m_listeners.size() == 0;
   }
   
   /**
    * Returns true when there were listeners to drop, false when the list was already empty.
    */
   public synchronized boolean removeAll() 
   {
      if( m_listeners.size() > 0 ) {
         m_listeners.setSize( 0 );
         return true;
      }
      else
         return false;
   }
   
   
   /**
    * Pairs a listener with its optional scope and internal flag; removeListener and the fire
    * methods read the fields directly.
    */
   private static class MyListener
   {
      MyListener( FolderUpdateListener listener, 
                  FolderEventScope scope,
                  boolean bInternal )
      {
         m_listener = listener;
         m_scope = scope;
         m_bInternal = bInternal;
      }

      public FolderUpdateListener m_listener = null;
      public FolderEventScope m_scope = null;
      public boolean m_bInternal = false;
      
      /**
       * A null scope accepts every event. Otherwise the event matches when either its new or its
       * old folder is in scope, so a folder moved out of the scope or removed from it still
       * reaches the listener.
       */
      public boolean isListener( FolderUpdateEvent event  )
      {
         if( m_scope == null )
            return true;
         if( event.getNewFolder() != null && 
             m_scope.isMyEvent( event.getNewFolder() ) )
            return true;
         if( event.getOldFolder() != null && 
             m_scope.isMyEvent( event.getOldFolder() ) )
            return true;
         return false;
      }

      public boolean isInternal()
      {
         return m_bInternal;
      }
   } // class MyListener
      

   //---------------------------------------------------------------------
   // helper methods of FolderEventHelper
   //---------------------------------------------------------------------
   public void onFolderAdded( Folder thisFolder )
   {
      // A folder at view version 1 has no earlier states, so a single add event is enough; above
      // that, the history is replayed.
      if( thisFolder.getViewVersion() > 1 ) {
         Item[] rgHistory = null;
         try {
            rgHistory = thisFolder.getHistory();
         } catch( ServerException e ) {
            // fallback below
         }
         
         // A null history, left by a ServerException, falls through to a single add event for
         // thisFolder itself.
         if( rgHistory != null ) {
            Folder prior;
            // The walk from the last index down to 0 treats the history as ordered newest first.
            // The last entry is announced as added, and each newer entry is sent as a change from
            // the one before it. Example: [v3, v2, v1] gives add(v1), change(v1→v3's predecessor
            // v2), then change(v2→v3).
            Folder lastFolder = (Folder) rgHistory[rgHistory.length-1];
            fireFolderAdded( new FolderUpdateEvent( null, lastFolder ) );
            for( int i = rgHistory.length-2; i >= 0; i-- ) {
               prior = lastFolder;
               lastFolder = (Folder) rgHistory[i];
               fireFolderChanged( new FolderUpdateEvent( prior, lastFolder ) );
            }
            return;
         }
      }
      // fallback
      fireFolderAdded( new FolderUpdateEvent( null, thisFolder ) );
   }
   /**
    * Forwards an add event received as a FolderUpdateListener straight to scoped dispatch, with no
    * history expansion.
    */
   public void folderAdded( FolderUpdateEvent ev )
   {
      fireFolderAdded( ev );
   }
   private void fireFolderAdded( FolderUpdateEvent ev )
   {
      // Iterates an array copy, so a listener that adds or removes listeners during its callback
      // does not disturb this loop.
      Object[] rgListeners = m_listeners.toArray();
      for( int i = 0; i < rgListeners.length; i++ ) {
         MyListener l = (MyListener) rgListeners[i];
         if( l.isListener( ev ) )
            l.m_listener.folderAdded( ev );
      }
   }

   
   public void onFolderChanged( Folder thisOldFolder, Folder thisFolder )
   {
      int oldViewVer = thisOldFolder.getViewVersion();
      int newViewVer = thisFolder.getViewVersion();
      // Equal view versions mean nothing changed, so no event is sent.
      if( newViewVer == oldViewVer )
         return;

      // Only a gap of more than one version is expanded from history. A step of exactly one, or a
      // drop in version, is sent as a single change event.
      if( newViewVer > oldViewVer+1 ) {
         Item[] rgHistory = null;
         try {
            rgHistory = thisFolder.getHistory();
         } catch( ServerException e ) {
            // fallback below
         }

         if( rgHistory != null ) {
            Folder prior, current;
            current = (Folder) rgHistory[rgHistory.length-1];
            // Example: old 2, new 5, history [v5, v4, v3, v2, v1]. v1 and v2 are skipped, then
            // v2→v3, v3→v4 and v4→v5 are fired, and the break at v5 stops the walk.
            for( int i = rgHistory.length-1; i >= 0; i-- ) {
               prior = current;
               current = (Folder) rgHistory[i];
               
               int iRev = current.getViewVersion();
               if( iRev > oldViewVer )
                  fireFolderChanged( new FolderUpdateEvent( prior, current ) );
               if( iRev >= newViewVer )
                  break;
            }
            return;
         }
      }
      // fallback
      fireFolderChanged( new FolderUpdateEvent( thisOldFolder, thisFolder ) );
   }
   public void folderChanged( FolderUpdateEvent ev )
   {
      fireFolderChanged( ev );
   }
   private void fireFolderChanged( FolderUpdateEvent ev )
   {
      // Uses the same copy-before-iterate approach as fireFolderAdded, here by cloning the Vector.
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         MyListener l = (MyListener) e.nextElement();
         if( l.isListener( ev ) )
            l.m_listener.folderChanged( ev );
      }
   }


   /**
    * Any change events go out before the move event, so listeners see the new version before
    * learning of the move.
    */
   public void onFolderMoved( Folder thisOldFolder, Folder thisNewFolder )
   {
      onFolderChanged( thisOldFolder, thisNewFolder );
      fireFolderMoved( new FolderUpdateEvent( thisOldFolder, thisNewFolder ) );
   }
   public void folderMoved( FolderUpdateEvent ev )
   {
      fireFolderMoved( ev );
   }
   private void fireFolderMoved( FolderUpdateEvent ev )
   {
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         MyListener l = (MyListener) e.nextElement();
         if( l.isListener( ev ) )
            l.m_listener.folderMoved( ev );
      }
   }


   public void onFolderRemoved( Folder thisFolder )
   {
      // fire subfolders first
      Folder[] rgFolders = thisFolder.getSubFolders();
      // Depth-first recursion reports the deepest folders first and thisFolder last. Each event
      // carries the removed folder as old and null as new.
      for( int i = 0; i < rgFolders.length; i++ ) {
         onFolderRemoved( rgFolders[i] );
      }
      fireFolderRemoved( new FolderUpdateEvent( thisFolder, null ) );
   }
   public void folderRemoved( FolderUpdateEvent ev )
   {
      fireFolderRemoved( ev );
   }
   private void fireFolderRemoved( FolderUpdateEvent ev )
   {
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         MyListener l = (MyListener) e.nextElement();
         if( l.isListener( ev ) )
            l.m_listener.folderRemoved( ev );
      }
   }


} // class FolderEventHelper
