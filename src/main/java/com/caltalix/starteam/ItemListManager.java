package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.ItemUpdateListenerImpl;
import com.starteam.PropertyCollection;
import com.starteam.ViewMemberCollection;
import com.starteam.ViewMemberListManager;

/**
 * Thin wrapper over a ViewMemberListManager. Each call delegates to the wrapped manager and
 * converts arguments and results between this package's types and com.starteam types. Most calls
 * pass any RuntimeException through Server.wrap.
 */
public class ItemListManager
{
    
    //--------------------------------------------------------------------------
    // ITEMLISTMANAGER WRAPPER METHODS
    //--------------------------------------------------------------------------
    //
    //

    protected ViewMemberListManager m_wrap = null;
    //
    // Accessors

    public ViewMemberListManager unwrap()
    {
        // Returns the wrapped manager itself, so changes made through it are seen by this wrapper.
        return m_wrap;
    }

    //
    // Static factory

    /**
     * Wrap method.
     */
    public static ItemListManager wrap( ViewMemberListManager source)
    {
        try
        {
            // A null source gives null rather than a wrapper around null, whose every method would
            // then fail on unwrap().
            if ( source == null ) {
                return null;
            }
            return new ItemListManager( source);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }
    }

    //
    // Private Constructor.

    private ItemListManager( 
        ViewMemberListManager orig)
    {
        m_wrap = orig;
    } // end of private constructor

    //
    // public Constructor.

    /**
     * ItemListManager Constructor.
     * Create ItemListManager by given Type and FolderListManager.
     */
    public ItemListManager( 
        Type type, 
        FolderListManager fldrMgr)
    {
        try
        {
            // A null type or folder manager is passed through as null instead of being rejected
            // here.
            m_wrap = new ViewMemberListManager( 
                ( com.starteam.Item.Type)( type == null ? null : type.unwrap()), 
                fldrMgr == null ? null : fldrMgr.unwrap());
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of public constructor

    /**
     * This method closes the underlying list manager.
     */
    public void close()
    {
        try
        {
            unwrap().close();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of close method

    /**
     * Call this method with a value of true to enable sorting of items.
     */
    public void sortItems( 
        boolean enable)
    {
        // Unlike most delegating methods, this call is outside a try block. A RuntimeException
        // from the underlying manager therefore reaches the caller as is, not through Server.wrap.
        unwrap().sortViewMembers( enable);
        return;
    } // end of sortItems method

    /**
     * Call this method with a value of true to group items.
     */
    public void groupItems( 
        boolean enable)
    {
        // Outside a try block, as in sortItems, so exceptions do not pass through Server.wrap.
        unwrap().groupViewMembers( enable);
        return;
    } // end of groupItems method

    /**
     * This method will return the Item Type for this instance of an Item ListManager.
     */
    public Type getType()
    {
        try
        {
            com.starteam.Item.Type type = unwrap().getType();
            return Type.wrap( type);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getType method

    /**
     * This method will return the Item ID for the given Item.
     */
    public int getItemID( 
        Item item)
    {
        try
        {
            // A null item passes null to the underlying lookup.
            return unwrap().getViewMemberID( item == null ? null : item.unwrapItm());
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemID method

    /**
     * This method will return the FolderListManager associated with this ItemListManager.
     */
    public FolderListManager getFolderListManager()
    {
        try
        {
            com.starteam.FolderListManager manager = unwrap().getFolderListManager();
            return FolderListManager.wrap( manager);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getFolderListManager method

    /**
     * This method will set the Filter for this instance of an Item ListManager.
     */
    public void setFilter( 
        Filter filter)
    {
        try
        {
            unwrap().setFilter( filter == null ? null : filter.unwrap());
            return;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of setFilter method

    /**
     * This method will return the Filter for this instance of an Item ListManager.
     */
    public Filter getFilter()
    {
        try
        {
            com.starteam.Filter filter = unwrap().getFilter();
            return Filter.wrap( filter);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getFilter method

    /**
     * This method will set the Extra Cached Properties for this instance of an Item ListManager.
     */
    public void setExtraCachedProperties( 
        Property[] properties)
    {
        try
        {
            // A null array passes null through, while an empty array passes an empty
            // PropertyCollection, so the underlying manager receives these as distinct values.
            unwrap().setExtraCachedProperties( properties == null ? null : new PropertyCollection( Property.unwrap( properties)));
            return;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of setExtraCachedProperties method

    /**
     * This method will return the Extra Cached Properties for this instance of an Item ListManager.
     */
    public Property[] getExtraCachedProperties()
    {
        try
        {
            // The zero-length array sets the component type, so toArray returns a new
            // com.starteam.Property[] sized to the collection, and the cast holds.
            com.starteam.Property[] properties = ( com.starteam.Property[])unwrap().getExtraCachedProperties().toArray( new com.starteam.Property[0]);
            return Property.wrap( properties);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getExtraCachedProperties method

    /**
     * This method will return the Cached Properties for this instance of an Item ListManager based on its Filter.
     */
    public Property[] getCachedPropertiesForFilter()
    {
        try
        {
            com.starteam.Property[] properties = ( com.starteam.Property[])unwrap().getCachedPropertiesForFilter().toArray( new com.starteam.Property[0]);
            return Property.wrap( properties);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getCachedPropertiesForFilter method

    /**
     * This method will return all Cached Properties for this instance of an Item ListManager.
     */
    public Property[] getAllCachedProperties()
    {
        try
        {
            com.starteam.Property[] properties = ( com.starteam.Property[])unwrap().getAllCachedProperties().toArray( new com.starteam.Property[0]);
            return Property.wrap( properties);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getAllCachedProperties method

    /**
     * This method will return the Items List for this instance of an Item ListManager.
     */
    public Items getItems()
    {
        try
        {
            com.starteam.ViewMemberCollection viewMembers = unwrap().getViewMembers();
            ItemList items = new ItemList();
            // Builds a new ItemList on every call, and an empty collection yields an empty list.
            // Each member is cast to com.starteam.Item; a member of another type throws
            // ClassCastException, which Server.wrap converts.
            for ( int i = 0; i < viewMembers.size(); i++) {
                items.addItem( Item.wrap(( com.starteam.Item)viewMembers.get( i)));
            }
            return items;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItems method

    /**
     * This method will return the Items List for this instance of an Item ListManager filtered for a specific folder.
     */
    public Items getItemsForFolder( 
        Folder folder, 
        boolean recursive)
    {
        try
        {
            // A null folder passes null through to the underlying getViewMembers.
            ViewMemberCollection viewMembers = unwrap().getViewMembers( 
                folder == null ? null : folder.unwrapFldr(), 
                recursive);
            ItemList items = new ItemList();
            for ( int i = 0; i < viewMembers.size(); i++) {
                items.addItem( Item.wrap( ( com.starteam.Item)viewMembers.get( i)));
            }
            return items;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemsForFolder method

    /**
     * This method will return the Items Array for this instance of an Item ListManager.
     */
    public Item[] getItemsArray()
    {
        try
        {
            com.starteam.Item[] items = ( com.starteam.Item[])unwrap().getViewMembers().toArray( new com.starteam.Item[0]);
            return Item.wrap( items);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemsArray method

    /**
     * This method will return the Items Array for this instance of an Item ListManager filtered for a specific folder.
     */
    public Item[] getItemsArrayForFolder( 
        Folder folder, 
        boolean recursive)
    {
        try
        {
            // folder is dereferenced without a null check, so a null folder raises
            // NullPointerException, which Server.wrap converts. getItemsForFolder instead passes
            // null on.
            com.starteam.Item[] items = ( com.starteam.Item[])unwrap().getViewMembers( folder.unwrapFldr(), recursive).toArray( new com.starteam.Item[0]);
            return Item.wrap( items);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemsArrayForFolder method

    /**
     * This method will return the Item with given ID.
     */
    public Item findItem( 
        int id)
    {
        try
        {
            com.starteam.Item item = ( com.starteam.Item)unwrap().findViewMember( id);
            return Item.wrap( item);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of findItem method

    /**
     * This method will refresh the cache.
     */
    public void refresh()
    {
        try
        {
            unwrap().refresh();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of refresh method

    /**
     * This method will return a value indicating if a refresh is required.
     */
    public boolean isRefreshRequired()
    {
        try
        {
            return unwrap().isRefreshRequired();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of isRefreshRequired method

    /**
     * This method discards the underlying list manager's data.
     */
    public void discard()
    {
        try
        {
            unwrap().discard();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of discard method

    /**
     * This method will return a list of items matching the label given.
     */
    public Items selectByLabel( 
        Label label)
    {
        try
        {
            // Same conversion as getItems, applied to the members matched by the label. A null
            // label passes null through.
            com.starteam.ViewMemberCollection members = unwrap().selectBy( label == null ? null : label.unwrap());
            ItemList list = new ItemList();
            for ( int i = 0; i < members.size(); i++) {
                list.addItem( Item.wrap(( com.starteam.Item) members.get( i)));
            }
            return list;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of selectByLabel method

    /**
     * This method will return a list of items matching the query info given.
     */
    public Items selectByQuery( 
        QueryInfo queryInfo)
    {
        try
        {
            com.starteam.ViewMemberCollection members = unwrap().selectBy( queryInfo == null ? null : queryInfo.unwrap());
            ItemList list = new ItemList();
            for ( int i = 0; i < members.size(); i++) {
                list.addItem( Item.wrap(( com.starteam.Item) members.get( i)));
            }
            return list;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of selectByQuery method

    /**
     * This method will return a value indicating if the data is grouped or not.
     */
    public boolean isGrouped()
    {
        try
        {
            return unwrap().isGrouped();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of isGrouped method

    /**
     * This method will return the GroupNodes corresponding to the grouping of the list.
     */
    public GroupNode[] getItemGroups()
    {
        try
        {
            com.starteam.GroupNode[] groups = unwrap().getViewMemberGroups();
            return GroupNode.wrap( groups);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemGroups method

    /**
     * This method returns the number of visible lines associated with the grouping of data.
     */
    public int getVisibleLines()
    {
        try
        {
            return unwrap().getVisibleLines();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getVisibleLines method

    /**
     * This method returns true if the given display line corresponds to a GroupNode. Otherwise, false is returned.
     */
    public boolean isGroupNodeAtLine( 
        int cursorLine)
    {
        try
        {
            return unwrap().isGroupNodeAtLine( cursorLine);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of isGroupNodeAtLine method

    /**
     * This method returns the GroupNode object associated with the given display line.
     */
    public GroupNode getGroupNodeAtLine( 
        int cursorLine)
    {
        try
        {
            com.starteam.GroupNode node = unwrap().getGroupNodeAtLine( cursorLine);
            return GroupNode.wrap( node);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getGroupNodeAtLine method

    /**
     * This method returns an item reference for the given display line.
     */
    public Item getItemAtLine( 
        int cursorLine)
    {
        try
        {
            com.starteam.Item item = ( com.starteam.Item)unwrap().getViewMemberAtLine( cursorLine);
            return Item.wrap( item);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getItemAtLine method

    /**
     * This method will return the display lines representing this ItemListManager's output.
     */
    public String[] getFullDisplay()
    {
        try
        {
            return unwrap().getFullDisplay();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getFullDisplay method

    /**
     * This method gets the user visible folders only setting.
     */
    public boolean getUserVisibleFoldersOnly()
    {
        try
        {
            return unwrap().getUserVisibleFoldersOnly();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of getUserVisibleFoldersOnly method

    /**
     * This method sets the user visible folders only setting.
     */
    public void setUserVisibleFoldersOnly( 
        boolean value)
    {
        try
        {
            unwrap().setUserVisibleFoldersOnly( value);
            return;
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of setUserVisibleFoldersOnly method


    /**
     * Maps each caller listener to the peer adapter registered with the underlying manager, so
     * removal can hand back the same peer. Update listeners are kept in m_updateListeners, so an
     * object may be added through both add methods. Hashtable accepts no null keys or values.
     */
    private java.util.Hashtable m_listeners = new java.util.Hashtable();
    private java.util.Hashtable m_updateListeners = new java.util.Hashtable();

    /**
     * This method adds an item listener to the ItemListManager.
     */
    public void addItemListener( 
        IItemListener listener)
    {
        try
        {
            // A null listener throws NullPointerException here from Hashtable, which reaches the
            // caller through Server.wrap. A listener already present is ignored, so the underlying
            // manager holds at most one peer per listener.
            if ( m_listeners.containsKey( listener)) {
                return;
            }

            com.starteam.events.IItemListener peer = null;

            // These checks run in this order and the first match wins, so a listener implementing
            // several of these interfaces is adapted as ItemListener before ItemIDListener,
            // ItemListListener or NotificationListener. A listener of none of these types leaves
            // peer null, and the put below then throws NullPointerException before anything is
            // registered.
            if ( listener instanceof ItemListener) {
                peer = new com.caltalix.starteam._private_.notify.ItemListenerImpl(( ItemListener)listener);
            } else if ( listener instanceof ItemIDListener) {
                peer = new com.caltalix.starteam._private_.notify.ItemIDListenerImpl(( ItemIDListener)listener);
            } else if ( listener instanceof ItemListListener) {
                peer = new com.caltalix.starteam._private_.notify.ItemListListenerImpl(( ItemListListener)listener);
            } else if ( listener instanceof NotificationListener) {
                peer = new com.caltalix.starteam._private_.notify.NotificationListenerImpl(( NotificationListener)listener);
            }

            // The entry is stored before registering. If the underlying add throws, the entry
            // stays, and a later add of the same listener returns early.
            m_listeners.put( listener, peer);
            unwrap().addItemListener( peer);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of addItemListener method

    /**
     * Removes a previously added listener.
     */
    public void removeItemListener( 
        IItemListener listener)
    {
        try
        {
            com.starteam.events.IItemListener peer = null;
            // A listener that was never added, or was already removed, leaves peer null, and null
            // is passed to the underlying remove. A null listener throws NullPointerException from
            // Hashtable.
            if ( m_listeners.containsKey( listener)) {
                peer = ( com.starteam.events.IItemListener)m_listeners.remove( listener);
            }
            unwrap().removeItemListener( peer);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of removeItemListener method

    /**
     * This method adds an ItemUpdateListener to the ItemListManager.
     */
    public void addItemUpdateListener( 
        ItemUpdateListener listener)
    {
        try
        {
            if ( m_updateListeners.containsKey( listener)) {
                return;
            }
    
            // Each ItemUpdateListener gets its own adapter, which is stored so removal can pass
            // the same adapter back.
            ItemUpdateListenerImpl peer = new ItemUpdateListenerImpl( listener);
            m_updateListeners.put( listener, peer);
            unwrap().addItemUpdateListener( peer);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of addItemUpdateListener method

    /**
     * Removes a previously added update listener.
     */
    public void removeItemUpdateListener( 
        ItemUpdateListener listener)
    {
        try
        {
            ItemUpdateListenerImpl peer = null;
            // Same lookup as removeItemListener. The cast expects the adapter stored by
            // addItemUpdateListener.
            if ( m_updateListeners.containsKey( listener)) {
                peer = ( ItemUpdateListenerImpl)m_updateListeners.remove( listener);
            }
    
            unwrap().removeItemUpdateListener( peer);
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of removeItemUpdateListener method

    /**
     * Does nothing.
     */
    void setDirtyFlag( 
        int parentReqID, 
        boolean isDirty)
    {
        /* empty */
    } // end of setDirtyFlag method

    public boolean equals( Object obj)
    {
        try
        {
            if ( ! ( obj instanceof ItemListManager)) {
                return false;
            }
            // Two wrappers are equal when their underlying managers are equal, so separate
            // wrappers of one manager compare equal. A non-ItemListManager, including null, is
            // never equal.
            return unwrap().equals ( (( ItemListManager)obj).unwrap());
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of equals

    public int hashCode()
    {
        try
        {
            // Delegates the same way as equals, so equal wrappers share a hash code.
            return unwrap().hashCode();
        }
        catch ( RuntimeException rex)
        {
            throw Server.wrap( rex);
        }

    } // end of hashCode

} // end of class ItemListManager
//--------------------------------------------------------------------------
// END OF ITEMLISTMANAGER WRAPPER METHODS
//--------------------------------------------------------------------------
//
//
