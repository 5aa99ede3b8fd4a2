/*
 * Unchecked exception that wraps the library's WorkStationException, built either from a message,
 * which creates the wrapped exception through _PrivateMethods_, or by wrap. Equality and hashing
 * go through the wrapped exception.
 */
package com.caltalix.util;

import com.caltalix.starteam._PrivateMethods_;

/**
 * Thrown by the WorkStationOptions implementations when they are 
 * told to change a setting that cannot be changed (e.g., the setting 
 * is read-only).
 */
public class WorkStationException
    extends java.lang.RuntimeException
{
    private static final long serialVersionUID = -7222094463538379992L;


    protected com.starteam.exceptions.WorkStationException m_wrap = null;

    
    
    
    public com.starteam.exceptions.WorkStationException unwrap() { return m_wrap; }





    private WorkStationException(com.starteam.exceptions.WorkStationException wrap) { m_wrap = wrap; }





    /**
     * Returns null for null, so an absent library exception stays absent.
     */
    static public WorkStationException wrap( com.starteam.exceptions.WorkStationException wrap ) { return ( wrap == null ) ? null : new WorkStationException( wrap ); }


    
    
    public WorkStationException(String msg)
    {
        // The implicit no-argument super call leaves this wrapper's own message null; the text
        // lives only in the wrapped exception.
        m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwWrkStnE(msg);
    }
    
    
    
    
    public boolean equals( Object o )
    {
        return ( o instanceof WorkStationException ) ? unwrap().equals( ( (WorkStationException)o ).unwrap() ) : false;
    }





    public int hashCode()
    {
        return unwrap().hashCode();
    }
}
