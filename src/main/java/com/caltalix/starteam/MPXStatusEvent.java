package com.caltalix.starteam;

import java.util.EventObject;

/**
 * A lightweight event that contains information about some state
 * change in an MPX Server.
 */
public class MPXStatusEvent extends EventObject
{
	private static final long serialVersionUID = -2438058214440184857L;

	protected MPXStatusEvent(com.starteam.events.MPXStatusEvent wrap)
	{
	    // EventObject rejects a null source, so an empty string is passed instead. getSource is
	    // overridden to return the wrapped event's source.
	    super("");
	    m_wrap = wrap;
	}
	
	/**
	 * Null in gives null out. A RuntimeException is rethrown as whatever Server.wrap returns.
	 */
	public static MPXStatusEvent wrap(com.starteam.events.MPXStatusEvent e)
	{
	    try
	    {
	        return (e == null) ? null : new MPXStatusEvent(e);
	    }
	    catch(RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}
			
    protected com.starteam.events.MPXStatusEvent m_wrap = null;
    
    public com.starteam.events.MPXStatusEvent unwrap() { return this.m_wrap; }	
    
    /**
     * Returns the server that was the source of the event.
     */
    public Server getServer() 
    {
        try
        {
            return Server.wrap(unwrap().getServer());
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }        
    }
    
    /**
     * Returns the exception that caused this event to be generated,
     * or null if there is none.
     */
    public MPXException getException() 
    {
        // Returns null when the wrapped event carries no exception, because MPXException.wrap maps
        // null to null.
        return MPXException.wrap(unwrap().getException()); 
                
    }    
    
    /**
     * Returns the source of the event.
     */
    public Object getSource() {
        try
        {
            return unwrap().getSource();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }         
    }
    
    public String toString() {
        try
        {
            return unwrap().toString();
        }
        catch(RuntimeException ex)
        {
            throw Server.wrap(ex);
        }         
    }
}
