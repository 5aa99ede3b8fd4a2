package com.caltalix.starteam;

import java.util.EventObject;

/**
 * <p>
 * When a folder's hierarchy is interacted with (folders added, removed, 
 * moved from one parent to another, renamed, etc.), FolderTreeEvents
 * are created. Listeners are notified via their FolderTreeListeners.
 * </p>
 * @see FolderTreeListener
 */
public class FolderTreeEvent extends EventObject 
{

	private static final long serialVersionUID = 3359379599753540660L;
    
	/** 
	 * Wrapped object. 
	 */
    protected com.starteam.events.FolderTreeEvent m_wrap = null;
    public com.starteam.events.FolderTreeEvent unwrap()
    { 
    	return m_wrap; 
    }

    protected FolderTreeEvent( com.starteam.events.FolderTreeEvent event )
    {
        // EventObject rejects a null source, so a placeholder is passed. getSource and toString
        // read from the wrapped event instead.
        super("");
        this.m_wrap = event;
    }

    public static FolderTreeEvent wrap( com.starteam.events.FolderTreeEvent event ) 
    {
    	try {
    		// Null maps to null. Each call creates a new wrapper, so compare events with equals
    		// rather than identity.
    		return event == null ? null : new FolderTreeEvent( event );
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }
    
	public Folder getFolder()
	{
		try {
			return Folder.wrap(unwrap().getFolder());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
     * Returns the source of the event. 
     */
    public Object getSource()
    {
        try {
            return unwrap().getSource();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }
    
    /**
     * Returns a descriptive string of the Event source.
     */
    public String toString()
    {
        try {
            return unwrap().toString();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }
    
    public boolean equals(Object obj){
        try {
            if( !(obj instanceof FolderTreeEvent) ) {
                return false;
            }
            // Two events are equal when they wrap equal event objects. hashCode follows the same
            // rule.
            return unwrap().equals(((FolderTreeEvent)obj).unwrap());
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
