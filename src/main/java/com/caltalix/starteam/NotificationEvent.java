package com.caltalix.starteam;

import java.util.EventObject;

/**
 *  An object that represents details about a StarTeam notification event.
 *  Instances of this class are passed to the <code>notify()</code>
 *  method of a class implementing {@link NotificationListener}.
 */
public class NotificationEvent extends EventObject
{
	private static final long serialVersionUID = -3636161460186607088L;

	protected NotificationEvent(com.starteam.events.NotificationEvent wrap)
	{
	    // EventObject rejects a null source, so an empty string stands in. getSource is overridden
	    // to return the wrapped event's source.
	    super("");
	    m_wrap = wrap;
	}
	
	/**
	 * A null event gives null. A RuntimeException is rethrown as the result of Server.wrap.
	 */
	public static NotificationEvent wrap(com.starteam.events.NotificationEvent e)
	{
	    try
	    {
	        return (e == null) ? null : new NotificationEvent(e);
	    }
	    catch(RuntimeException ex)
	    {
	        throw com.caltalix.starteam.Server.wrap(ex);
	    }
	}
			
    protected com.starteam.events.NotificationEvent m_wrap = null;
    
    public com.starteam.events.NotificationEvent unwrap() { return this.m_wrap; }	
    
    /**
     * Returns the Item modified by the server.
	 * @return the Item modified by the server.
     */
    public Item getItem()
    {
        try
        {
            // The wrapped event's item is converted through Item.wrap into this package's Item
            // type.
            return Item.wrap(this.unwrap().getItem());
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }               
    }

    /**
     * Returns the Object that was the source of the notification.
	 * 
	 * @return the Object that was the source of the notification.
     */
    public Object getSource()
    {
        try
        {
            return this.unwrap().getSource();
         }
         catch(RuntimeException ex)
         {
             throw com.caltalix.starteam.Server.wrap(ex);
         }             
    }

    /**
     * Returns a String representation of this object.
     */
    public String toString()
    {
        try
        {
            return this.unwrap().toString();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }             
    }

    /**
     * Package constructor creates a new instance.  This object should
     *   only be instantiated by the package-owner.
     */
    NotificationEvent  (Item item)
    {
        // The item becomes the EventObject source, but m_wrap is left null. Only the wrap-based
        // constructor sets it.
        super(item);
    }
    
    public boolean equals(Object obj) 
    {
        try
        {
            // A null argument or another type returns false before the wrapped events are
            // compared.
            if(!(obj instanceof NotificationEvent)){
                return false;
            }
            return this.unwrap().equals(((NotificationEvent)obj).unwrap()); 
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }             
    }  
    
    public int hashCode() 
    {
        try
        {
            // Delegates to the wrapped event so that hashCode stays consistent with equals.
            return this.unwrap().hashCode();
        }
        catch(RuntimeException ex)
        {
            throw com.caltalix.starteam.Server.wrap(ex);
        }             
    }
}
