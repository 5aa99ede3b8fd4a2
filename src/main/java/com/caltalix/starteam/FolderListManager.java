package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FolderListenerImpl;
import com.caltalix.starteam._private_.notify.FolderTreeListenerImpl;
import com.caltalix.starteam._private_.notify.FolderUpdateListenerImpl;

import java.util.Hashtable;

/**
 * Wraps com.starteam.FolderListManager. Each caller listener is mapped to the adapter object
 * registered on the wrapped manager, so removal can pass that same object back.
 */
public class FolderListManager 
{
     /**
     * Wrapped object. 
     */
    protected com.starteam.FolderListManager m_wrap = null;

	public com.starteam.FolderListManager unwrap()
	{
		return m_wrap;
	}
	
	/**
	 * wrap shares the given manager. The public copy constructor instead creates a new wrapped
	 * manager from the given one.
	 */
	private FolderListManager( com.starteam.FolderListManager manager )
	{
		this.m_wrap = manager;
	}

	public static FolderListManager wrap( com.starteam.FolderListManager manager ) 
	{
		try {
			return manager == null ? null : new FolderListManager( manager );
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}
    /**
     * Creates a FolderListManager for the given view.
     */
    public FolderListManager(View view) 
    {
        try {
            // A null view is passed on as null to the wrapped constructor.
            this.m_wrap = new com.starteam.FolderListManager(view==null ? null : view.unwrapVw());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

    /**
	 * Creates a FolderListManager based on an existing one.
     */
    public FolderListManager(FolderListManager flm) 
    {
        try {
            this.m_wrap = new com.starteam.FolderListManager(flm==null ? null : flm.unwrap());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

	/** 
	 * Returns the view where the items are located. 
	 */
	public View getView()
	{
		try {
			return View.wrap(unwrap().getView());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
	 * Adds a Folder to obtain items from.
     */
    public void includeFolder(Folder fold)
    {
        try {
            unwrap().includeFolder(fold==null ? null : fold.unwrapFldr());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

    /**
     * Convenience method for inclusion of a Folder and possibly it's children.
     *
     * @param fold The Folder to be included.
     * @param levels The number of child levels to include.
     */
    public void includeFolders(Folder fold, int levels)
    {
    	try {
    		unwrap().includeFolders(fold==null ? null : fold.unwrapFldr(), levels);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    /**
     * Convenience method for inclusion of a Folder and possibly it's children.
     *
     * @param parent The Folder to be included.
     * @param filterContextID Specifies where the Filter should be applied. Use the 
     *                  CONTEXT_ constants available in the Filter class.
     * @param levels The number of child levels to include.
     */
    public void includeFolders(Folder parent, int filterContextID, int levels)
    {
    	try {
    		// The context ID is converted with Context.fromID and should be one of the
    		// Filter.CONTEXT_ constants.
    		unwrap().includeFolders(
    			parent==null ? null : parent.unwrapFldr(), com.starteam.Filter.Context.fromID(filterContextID), levels);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    /**
	 * Excludes a Folder in the LFM.
     */
    public void excludeFolder(Folder fold)
    {
        try {
            unwrap().excludeFolder(fold==null ? null : fold.unwrapFldr());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

    /**
     * Convenience method for exclusion of a Folder and possibly it's children.
     *
     * @param fold The Folder to be excluded.
     * @param levels The number of child levels to exclude.
     */
    public void excludeFolders(Folder fold, int levels)
    {
    	try {
    		unwrap().excludeFolders(fold==null ? null : fold.unwrapFldr(), levels);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    /**
     * Convenience method for exclusion of a Folder and possibly it's children.
     *
     * @param fold The Folder to be excluded.
     * @param contextID Specifies where the Filter should be applied. Use the 
     *                  CONTEXT_ constants available in the Filter class.
     * @param levels The number of child levels to exclude.
     */
    public void excludeFolders(Folder fold, int contextID, int levels)
    {
    	try {
    		// The context ID is converted the same way as in includeFolders.
    		unwrap().excludeFolders(fold==null ? null : fold.unwrapFldr(), com.starteam.Filter.Context.fromID(contextID), levels);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    /**
     * Clears the lists of Folders to obtain items from.
     */
    public void clear()
    {
    	try {
    		unwrap().clear();
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
   }

    /**
    * Returns the ID for the Folder.
    */
   public int getFolderID(Folder fold)
   {
        try {
            return unwrap().getFolderID(fold==null ? null : fold.unwrapFldr());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
   }
    /**
    * Returns the Folders managed by this LFM.
    */
   public Folder[] getFolders()
   {
        try {
            return Folder.wrap((com.starteam.Folder[])unwrap().getFolders().toArray(new com.starteam.Folder[0]));
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
   }
    /**
     * Returns true if this Folder is included in the LFM.
     */
    public boolean isFolderIncluded(Folder fold)  
    {
    	try {
    		return unwrap().isFolderIncluded(fold==null ? null : fold.unwrapFldr());
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }
 

   /**
    * Refreshes the contents of the LFM.
    */
   public void refresh()
   {
    	try {
    		unwrap().refresh();
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
   }
    
   /**
	* Returns true if the LFM needs to be refreshed.
   */
   public boolean isRefreshRequired() 
   {
    	try {
    		return unwrap().isRefreshRequired();
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
   }	
   
   /**
	* Discards the contents of the LFM.
   */
   public void discard()
   {
    	try {
    		unwrap().discard();
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
   }
   
    /**
     * Keys are caller listeners and values their adapters. Hashtable rejects null keys, so a null
     * listener throws NullPointerException. Both listener kinds share this map, so an object
     * already added as one kind is ignored when added as the other.
     */
    private Hashtable m_listeners = new Hashtable();
   
    public void addFolderListener(IFolderListener fl)
    {
    	try {
    		// A repeated add is ignored, so the wrapped manager holds one adapter per listener.
    		if( m_listeners.containsKey( fl ) ) {
    			return;
    		}

			com.starteam.events.IFolderListener impl = null;
    		// Only FolderListener gets the per-operation adapter. Every other IFolderListener,
    		// such as FolderTreeListener, gets the tree adapter.
    		if( fl instanceof FolderListener ) {
    			impl = new FolderListenerImpl( fl );
    		}
    		else {
    			impl = new FolderTreeListenerImpl( fl );
    		}
			// The adapter is recorded before registration, so a later remove can find it.
			m_listeners.put( fl, impl );
    			
			unwrap().addFolderListener( impl );
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    public void removeFolderListener(IFolderListener fl)
    {
    	try {
    		com.starteam.events.IFolderListener listener = null;
			if( m_listeners.containsKey( fl ) ) {
				listener = (com.starteam.events.IFolderListener)m_listeners.remove( fl );
			}
    		// For a listener that was never added, null is passed to the wrapped manager.
    		unwrap().removeFolderListener(listener);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }
    public void addFolderUpdateListener(FolderUpdateListener listener)
    {
    	try {
    		if( m_listeners.containsKey( listener ) ) {
    			return;
    		}

			FolderUpdateListenerImpl impl = 
				new FolderUpdateListenerImpl( listener );
			
			m_listeners.put( listener, impl );
			
			unwrap().addFolderUpdateListener( impl );
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

    public void removeFolderUpdateListener(FolderUpdateListener listener)
    {
    	try {
    		FolderUpdateListenerImpl l = null;
    		if( m_listeners.containsKey( listener ) ) {
				l = (FolderUpdateListenerImpl)m_listeners.remove( listener );
    		}
        	// As with folder listeners, an unknown listener results in null being passed on.
        	unwrap().removeFolderUpdateListener(l);
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }

	public boolean equals(Object obj){
        try {
            if( !(obj instanceof FolderListManager) ) {
                return false;
            }
            // Equality and hashCode follow the wrapped manager.
            return unwrap().equals(((FolderListManager)obj).unwrap());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

    public int hashCode(){
        try {
            return unwrap().hashCode();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

}
