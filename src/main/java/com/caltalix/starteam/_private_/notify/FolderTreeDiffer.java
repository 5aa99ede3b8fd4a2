/*
 * Compares two folder trees and reports the differences to registered FolderUpdateListeners as
 * add, change, move and remove events. Each tree is seen through a Snapshot that yields a root and
 * looks folders up by item ID. diffFolderTree first reports folders of the before tree that are
 * missing from the after tree, then walks the after tree for new, moved and changed folders, with
 * the onBeginDiff and onEndDiff hooks around the run. getSnapshot indexes a tree returned by
 * copyFolderTree in a Hashtable, while getTipSnapshot looks folders up live in the root's View.
 * Two flags steer the work: one suppresses version comparisons, and the other expands adds and
 * multi-version changes into steps from folder history.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.FolderUpdateEvent;
import com.caltalix.starteam.FolderUpdateListener;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemList;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.View;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FolderTreeDiffer
{
   public boolean getIgnoreChangeEvents() {
      return m_bIgnoreChangeEvents;
   }
   public void setIgnoreChangeEvents( boolean ignoreChangeEvents ) {
      m_bIgnoreChangeEvents = ignoreChangeEvents;
   }
   
   public boolean getSearchHistory() {
      return m_bSearchHistory;
   }
   public void setSearchHistory( boolean searchHistory ) {
      m_bSearchHistory = searchHistory;
   }

   //----------------------------------------------------------------------------------
   // Data members of FolderTreeDiffer
   //----------------------------------------------------------------------------------
   private Vector  m_listeners        = new Vector();
   /**
    * When true, suppresses the comparison in compareFolderVersions and the change reported ahead
    * of a move. History replay for added folders still sends change events.
    */
   private boolean m_bIgnoreChangeEvents  = false;
   /**
    * When true, added folders above view version 1, and changes spanning more than one version,
    * are expanded from folder history.
    */
   private boolean m_bSearchHistory       = true;

   //----------------------------------------------------------------------------------
   public interface Snapshot
   {
      public Folder getRootFolder();
      /**
       * Returns null for an ID not in the snapshot; the diff treats null as absent.
       */
      public Folder findFolder( int folderID );
   }

   //----------------------------------------------------------------------------------
   // Manage the set of listeners
   //----------------------------------------------------------------------------------

   public synchronized boolean addListener( FolderUpdateListener l )
   {
      // Returns true only for the first listener. A listener added twice is called twice for each
      // event.
      m_listeners.addElement( l );
      return m_listeners.size() == 1;
   }

   /**
    * Removes the first identical entry and returns true only if that left the list empty. Returns
    * false when l is not registered.
    */
   public synchronized boolean removeListener( FolderUpdateListener l )
   {
      for( Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         FolderUpdateListener listener = (FolderUpdateListener) e.nextElement();
         if( listener == l ) {
            m_listeners.removeElement( l );
            return m_listeners.size() == 0;
         }
      }
      return false;
   }

   public synchronized boolean removeAll() 
   {
      boolean bRet = m_listeners.size() > 0;
      m_listeners.setSize( 0 );
      return bRet; 
   }

   //----------------------------------------------------------------------------------
   // Client entry points
   //----------------------------------------------------------------------------------

   protected void populate( Folder root )
   {
      // Only a subclass override can return a null list, and that skips population.
      Vector props = getRequiredProperties( root.getServer() );
      if( props == null )
         return;
      
      String[] rgProps = new String[ props.size() ];
      props.copyInto( rgProps );
      // A ServerException is swallowed, so snapshot creation goes on without the extra properties.
      try {
         root.populateNow( root.getType().getName(), rgProps, -1 );
      } catch( ServerException e ) {
         // fallback
      }
   }
   
   protected void populate( Item[] rgFolders )
   {
      // An empty array returns early because the server is read from the first element.
      if( rgFolders.length <= 0 )
         return;

      Vector props = getRequiredProperties( rgFolders[0].getServer() );
      if( props == null )
         return;
      
      String[] rgProps = new String[ props.size() ];
      props.copyInto( rgProps );
      
      // All folders go into one ItemList, so their properties are loaded by a single populateNow
      // call.
      ItemList list = new ItemList();
      for( int i = 0; i < rgFolders.length; i++ )
         list.addItem( rgFolders[i] );
      
      list.populateNow( rgProps );
   }
   
   protected Vector getRequiredProperties( Server s )
   {
      s.getPropertyNames();
      Vector v = new Vector();
      // Name is always requested. PathRevision is added unless change events are ignored and
      // history search is off; for example, ignoring changes with history search on still adds it.
      v.addElement( "Name" );
      // populate PathRevision.  If we're ignoring change events and
      // NOT searching history then there's no need to.
      if( getIgnoreChangeEvents()==false || getSearchHistory()==true )
         v.addElement( "PathRevision" );
      return v;
   }

   /** An event that signals the beginning of an added/updated/removed compare. */
   protected void onBeginDiff( Snapshot before, Snapshot after )
   {
      // no-op
   }

   /** An event that signals the end of an added/updated/removed compare. */
   protected void onEndDiff( Snapshot before, Snapshot after )
   {
      // no-op
   }

   public Snapshot getSnapshot( Folder root )
   {
      // A null root gives the empty snapshot, which makes the whole other tree read as added or
      // removed.
      if( root == null )
         return getEmptySnapshot();
      
      root = root.copyFolderTree();
      populate( root );
      
      final Folder r = root;
      final Hashtable ht = new Hashtable();
      // Every folder of the tree goes into the table keyed by item ID, so findFolder is a hash
      // lookup and returns null for anything outside this tree.
      saveFolders( r, ht );

      return new Snapshot() {
         public Folder getRootFolder() {
            return r;
         }
         public Folder findFolder( int folderID ) {
            return (Folder) ht.get( new Integer( folderID ) );
         }
      };
   }
   
   /**
    * Walks the tree in preorder. If two folders share an item ID, the one visited later replaces
    * the earlier one.
    */
   private static void saveFolders( Folder f, Hashtable ht )
   {
      ht.put( new Integer( f.getItemID() ), f );
      Folder[] rgChildren = f.getSubFolders();
      for( int i = 0; i < rgChildren.length; i++ ) {
         Folder next = rgChildren[i];
         saveFolders( next, ht );
      }
   }
   
   /**
    * Unlike getSnapshot, lookups go to the root's View at call time, and population happens on r
    * itself.
    */
   public Snapshot getTipSnapshot( Folder root )
   {
      if( root == null )
         return getEmptySnapshot();

      final Folder r = root;
      final View v = root.getView();
      populate( r );

      return new Snapshot() {
         public Folder getRootFolder() {
            return r;
         }
         public Folder findFolder( int folderID ) {
            return v.findFolder( folderID );
         }
      };
   }
   
   public static Snapshot getEmptySnapshot()
   {
      return new Snapshot() {
         public Folder getRootFolder() {
            return null;
         }
         public Folder findFolder( int folderID ) {
            return null;
         }
      };
   }
   
   public void diffFolderTree( View before, View after )
   {
      if( before == null )
         Assert.nullArgument( "View", "view1" );
      if( after == null )
         Assert.nullArgument( "View", "view2" );
      // Compares the current trees of two views by wrapping each root in a tip snapshot.
      diffFolderTree( getTipSnapshot( before.getRootFolder() ),
                      getTipSnapshot( after.getRootFolder() ) );
   }
   
   public void diffFolderTree( Snapshot before, Snapshot after )
   {
      if( before == null )
         Assert.nullArgument( "Snapshot", "before" );
      if( after == null )
         Assert.nullArgument( "Snapshot", "after" );

      Folder beforeTree = before.getRootFolder();
      Folder afterTree = after.getRootFolder();

      onBeginDiff( before, after );
      
      // When both roots are present, the root pair is version-compared first. Removed folders
      // below it are then reported before added, moved and changed ones.
      if( beforeTree != null && afterTree != null ) {
         compareFolderVersions( beforeTree, afterTree );
         diffFolderTreeImpl( afterTree, before, after );
      }
      else if( beforeTree == null && afterTree != null ) {
         // When only the after tree exists, the root is announced as added before its descendants,
         // top down.
         onFolderAdded( afterTree );
         findAddedFolders( afterTree, before, after );
      }
      else if( afterTree == null && beforeTree != null ) {
         // When only the before tree exists, descendants are reported removed before the root
         // itself.
         findRemovedFolders( beforeTree.getItemID(), before, after );
         onFolderRemoved( beforeTree );
      }

      onEndDiff( before, after );
   }
   
   /**
    * Diffs only the part below root, whose children are read as the after side. Root itself is
    * neither compared nor announced.
    */
   public void diffFolderTree( Folder root, Snapshot before, Snapshot after )
   {
      if( root == null )
         Assert.nullArgument( "Folder" );
      if( before == null )
         Assert.nullArgument( "Snapshot", "before" );
      if( after == null )
         Assert.nullArgument( "Snapshot", "after" );

      onBeginDiff( before, after );
      diffFolderTreeImpl( root, before, after );
      onEndDiff( before, after );
   }
   
   //========================================================================
   // private methods. 
   //========================================================================
   
   private void diffFolderTreeImpl( Folder root, Snapshot before, Snapshot after )
   {
      // check for removed folders
      findRemovedFolders( root.getItemID(), before, after );
      // find added folders and compare common folders
      findAddedFolders( root, before, after );
   }
   
   /**
    * Looks the parent up in the before snapshot and recurses into each child before checking that
    * child, so a removed subtree is reported deepest first. Recursion also continues through
    * children that still exist, because their own children may be gone.
    */
   private void findRemovedFolders( int parentID, Snapshot before, Snapshot after )
   {
      Folder beforeParent = before.findFolder( parentID );
      if( beforeParent == null )
         return;

      Folder[] rgBefore = beforeParent.getSubFolders();
      for( int i = 0; i < rgBefore.length; i++ ) {
         Folder beforeChild = rgBefore[i];
         int iID = beforeChild.getItemID();
         findRemovedFolders( iID, before, after );
         // A child whose ID is absent from the after snapshot counts as removed. A child that only
         // moved is still found by ID and is left to findAddedFolders.
         Folder afterChild = after.findFolder( iID );
         if( afterChild == null )
            onFolderRemoved( beforeChild );
      }
   }
   
   private void findAddedFolders( Folder afterParent, Snapshot before, Snapshot after )
   {
      int iParentID = afterParent.getItemID();

      Folder[] rgAfter = afterParent.getSubFolders();
      for( int i = 0; i < rgAfter.length; i++ ) {
         Folder afterChild = rgAfter[i];
         // Matching is by item ID, not by path or name, so a renamed or moved folder is still the
         // same folder.
         Folder beforeChild = before.findFolder( afterChild.getItemID() );
         if( beforeChild != null ) {
            // see if the folder has been moved
            Folder beforeParent = beforeChild.getParentFolder();
            // A move is marked when the before parent is null or has a different ID from this
            // after parent.
            boolean bMoved = beforeParent==null || beforeParent.getItemID()!=iParentID;
            if( bMoved )
               onFolderMoved( beforeChild, afterChild );
            // onFolderMoved has already reported the change for a moved folder whose version rose.
            // So only unmoved folders, or moved ones whose version did not rise, are compared
            // here. Example: a move from version 4 to 7 skips this, and a move from 7 to 7
            // compares and finds no change.
            if( !bMoved || afterChild.getViewVersion() <= beforeChild.getViewVersion() )
               compareFolderVersions( beforeChild, afterChild );
         }
         else {
            // this is a newly added folder
            onFolderAdded( afterChild );
         }
         // recursively add children
         findAddedFolders( afterChild, before, after );
      }
   }

   private void compareFolderVersions( Folder beforeFolder, Folder afterFolder )
   {
      // Both folders must share an item ID and differ in view version; a difference in either
      // direction counts.
      if( getIgnoreChangeEvents() == false
          && beforeFolder.getItemID() == afterFolder.getItemID()
          && beforeFolder.getViewVersion() != afterFolder.getViewVersion() )
      {
         onFolderChanged( beforeFolder, afterFolder );
      }
   }

   //========================================================================
   private void onFolderAdded( Folder thisFolder )
   {
      // Replays history only when history search is on. The history items are populated with the
      // required properties before any event is sent.
      if( getSearchHistory() && thisFolder.getViewVersion() > 1 ) {
         Item[] rgHistory = null;
         try {
            rgHistory = thisFolder.getHistory();
         } catch( ServerException e ) {
            // fallback below
         }
         
         if( rgHistory != null ) {
            populate( rgHistory );
            Folder prior;
            // The last entry is treated as the oldest: it is announced as added, then each newer
            // entry is sent as a change from the previous one.
            Folder lastFolder = (Folder) rgHistory[rgHistory.length-1];
            fireFolderAdded( lastFolder );
            for( int i = rgHistory.length-2; i >= 0; i-- ) {
               prior = lastFolder;
               lastFolder = (Folder) rgHistory[i];
               fireFolderChanged( prior, lastFolder );
            }
            return;
         }
      }
      // fallback
      fireFolderAdded( thisFolder );
   }
   private void fireFolderAdded( Folder thisFolder )
   {
      FolderUpdateEvent ev = new FolderUpdateEvent( null, thisFolder );
      // Each fire method builds one event shared by all listeners and iterates a clone, so
      // listeners added or removed during a callback take effect from the next event.
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         ((FolderUpdateListener)e.nextElement()).folderAdded( ev );
      }
   }
   
   
   private void onFolderMoved( Folder thisOldFolder, Folder thisNewFolder )
   {
      // The change is reported before the move, and only when the version rose and change events
      // are not ignored.
      if( getIgnoreChangeEvents() == false 
          && thisNewFolder.getViewVersion() > thisOldFolder.getViewVersion() ) 
      {
         onFolderChanged( thisOldFolder, thisNewFolder );
      }
      fireFolderMoved( thisOldFolder, thisNewFolder );
   }
   private void fireFolderMoved( Folder thisOldFolder, Folder thisNewFolder )
   {
      FolderUpdateEvent ev = new FolderUpdateEvent( thisOldFolder, thisNewFolder );
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         ((FolderUpdateListener)e.nextElement()).folderMoved( ev );
      }
   }

   
   private void onFolderChanged( Folder thisOldFolder, Folder thisFolder )
   {
      // A single change event from the old folder to the new one is sent when history search is
      // off, when the gap is at most one version, or when the history cannot be read.
      if( getSearchHistory() ) {
         int oldViewVer = thisOldFolder.getViewVersion();
         int newViewVer = thisFolder.getViewVersion();
         // several versions apart: report each intermediate change from history
         if( newViewVer > oldViewVer+1 ) {
            Item[] rgHistory = null;
            try {
               rgHistory = thisFolder.getHistory();
            } catch( ServerException e ) {
               // fallback below
            }

            if( rgHistory != null ) {
               populate( rgHistory );
               Folder prior, current;
               current = (Folder) rgHistory[rgHistory.length-1];
               // Walks from oldest to newest, firing only for versions above the old one and
               // stopping at the first entry at or above the new one. Example: old 2, new 5 and
               // history [5, 4, 3, 2, 1] fire 2→3, 3→4 and 4→5.
               for( int i = rgHistory.length-1; i >= 0; i-- ) {
                  prior = current;
                  current = (Folder) rgHistory[i];
                  
                  int iRev = current.getViewVersion();
                  if( iRev > oldViewVer )
                     fireFolderChanged( prior, current );
                  if( iRev >= newViewVer )
                     break;
               }
               return;
            }
         }
      }
      // fallback
      fireFolderChanged( thisOldFolder, thisFolder );
   }
   private void fireFolderChanged( Folder thisOldFolder, Folder thisFolder )
   {
      FolderUpdateEvent ev = new FolderUpdateEvent( thisOldFolder, thisFolder );
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         ((FolderUpdateListener)e.nextElement()).folderChanged( ev );
      }
   }


   private void onFolderRemoved( Folder thisFolder )
   {
      if( getSearchHistory() ) {
      }
      fireFolderRemoved( thisFolder );
   }

   private void fireFolderRemoved( Folder thisFolder )
   {
      // An old folder with a null new folder is the removal form of FolderUpdateEvent used
      // throughout.
      FolderUpdateEvent ev = new FolderUpdateEvent( thisFolder, null );
      for( Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); ) {
         ((FolderUpdateListener)e.nextElement()).folderRemoved( ev );
      }
   }
}
