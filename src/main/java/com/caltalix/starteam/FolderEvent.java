/*
 * Carries a folder change to listeners in one of two forms: a wrapper around a com.starteam folder
 * event, or an event built locally from an old and a new Folder. Every accessor checks m_wrap
 * first, reading from the wrapped event when it is set and otherwise from the local fields or the
 * EventObject source.
 */
package com.caltalix.starteam;

import java.util.EventObject;

/**
 * <p>
 * When a folder is acted upon, a FolderEvent is created. Listeners are
 * notified via their FolderListeners that an action was taken.
 * </p>
 * 
 * @see FolderListener
 */
public class FolderEvent extends EventObject {
	private static final long serialVersionUID = 4928890505564318753L;
    
	/** 
	 * Wrapped object. 
	 */
    protected com.starteam.events.FolderEvent m_wrap = null;
    /**
     * Only read when m_wrap is null; being transient, they come back null after the event is
     * serialized and restored.
     */
    private transient Folder m_oldFolder = null;
    private transient Folder m_newFolder = null;
    public com.starteam.events.FolderEvent unwrap()
    { 
    	return m_wrap; 
    }

    protected FolderEvent( com.starteam.events.FolderEvent event )
    {
        // EventObject rejects a null source, so an empty string is passed as a placeholder;
        // getSource then returns the wrapped event's source.
        super("");
        this.m_wrap = event;
    }

    public static FolderEvent wrap( com.starteam.events.FolderEvent event ) 
    {
    	try {
    		// A null event maps to null rather than to a wrapper with nothing inside.
    		return event == null ? null : new FolderEvent( event );
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }
    
	public Folder getNewFolder()
	{
		try {
			if( m_wrap == null ) {
				return m_newFolder;
			}
			return Folder.wrap(unwrap().getNewFolder());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	public Folder getOldFolder()
	{
		try {
			if( m_wrap == null ) {
				return m_oldFolder;
			}
			return Folder.wrap(unwrap().getOldFolder());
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
            if( m_wrap == null ) {
                return super.getSource();
            }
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
            if( m_wrap == null ) {
                return super.toString();
            }
            return unwrap().toString();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }
    
	FolderEvent(Folder oldFolder, Folder newFolder)
	{
		// A move gives the new folder as source; a removal with newFolder null falls back to
		// oldFolder, and EventObject throws IllegalArgumentException if both are null.
		super(newFolder!=null ? newFolder : oldFolder);
		this.m_oldFolder = oldFolder;
		this.m_newFolder = newFolder;
	}

    public boolean equals(Object obj){
        try {
            if( !(obj instanceof FolderEvent) ) {
                return false;
            }
            // Equality and hashCode go to the wrapped events, not to the local folder fields.
            return unwrap().equals(((FolderEvent)obj).unwrap());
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
