/*
 * Wraps a com.starteam.exceptions.ItemNotFoundException as a ServerException subtype. The static
 * wrap turns null into null, and equality, hash code and message all read through unwrap() to the
 * wrapped exception.
 */
package com.caltalix.starteam;

public class ItemNotFoundException extends ServerException
{
    // Constants ------------------------------------------------------------
    private static final long serialVersionUID = -2997254628649929950L;

    // Constructor ----------------------------------------------------------
    
    protected ItemNotFoundException(com.starteam.exceptions.ItemNotFoundException uw) 
       { super( uw); }

    // Wrapper Factory Method -----------------------------------------------
    
    public static ItemNotFoundException wrap( com.starteam.exceptions.ItemNotFoundException uw)
       { return ( null == uw) ? null : new ItemNotFoundException( uw); }

    // Override of Object.equals( ) -----------------------------------------
    
    public boolean equals( Object obj)
    {
        // Equal only to another wrapper whose wrapped exception is equal; any other object, null
        // included, fails the instanceof test and gives false.
        if ( obj instanceof ItemNotFoundException) return unwrap().equals(((ItemNotFoundException)obj).unwrap());
        return false;
    }
    
    // Override of Object.hashCode( ) ---------------------------------------
    
    public int hashCode()
       { return unwrap().hashCode(); }
    
    /**
     * The message comes from the wrapped exception, not from this wrapper.
     */
    public String getMessage()
       { return this.unwrap().getMessage(); }
}
