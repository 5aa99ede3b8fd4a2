package com.caltalix.starteam;

import java.util.EventObject;

/**
 * <p>
 * When a filter is acted upon (being created or modified), a
 * FilterEvent is created. Listeners are notified via their
 * FilterListeners that an action was taken.
 * </p>
 * 
 * @see FilterListener
 */
public class FilterEvent extends EventObject {
	private static final long serialVersionUID = 7709550381415723835L;

	/** 
	 * Wrapped object. 
	 */
    protected com.starteam.events.FilterEvent m_wrap = null;
	
	/** 
	 * Retrieve the wrapped item. 
	 */
	public com.starteam.events.FilterEvent unwrap()
    { 
		return m_wrap; 
	}
	
    protected FilterEvent( com.starteam.events.FilterEvent event )
    {
        // EventObject rejects a null source, so a placeholder is passed. getSource is overridden
        // to report the wrapped event's source.
        super("");
        this.m_wrap = event;
    }

    public static FilterEvent wrap( com.starteam.events.FilterEvent event ) 
    {
    	try {
    		return event == null ? null : new FilterEvent( event );
    	}
    	catch( RuntimeException e ) {
    		throw Server.wrap( e );
    	}
    }
    
    /**
	 * Returns the Filter object that was affected by the action that created the
	 * event.
	 */
	public Filter getFilter()
	{
		try {
			if( unwrap() == null ) {
				return (Filter) super.getSource();
			}
			return Filter.wrap(unwrap().getFilter());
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
            if( unwrap() == null ) {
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
            if( unwrap() == null ) {
                return super.toString();
            }
            return unwrap().toString();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }
    
	/**
	 * The filter becomes the source and m_wrap stays null. The filter must be non-null, because
	 * EventObject throws IllegalArgumentException for a null source.
	 */
	FilterEvent(Filter filter)
	{
		super(filter);
	}

	public boolean equals(Object obj){
        try {
            if( !(obj instanceof FilterEvent) ) {
                return false;
            }
            // Two events are equal when they wrap equal event objects. hashCode follows the same
            // rule.
            return unwrap().equals(((FilterEvent)obj).unwrap());
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

    public int hashCode(){
        try {
            if( unwrap() == null ) {
                return super.hashCode();
            }
            return unwrap().hashCode();
        }
        catch( RuntimeException e ) {
            throw Server.wrap( e );
        }
    }

}
