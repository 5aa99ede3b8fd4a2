package com.caltalix.starteam;

import java.util.EventObject;

/**
 * This class is used to communicate changes in a type and to register your listener
 * with a type.
 * @see com.caltalix.starteam.TypeListener
 */
public class TypeEvent extends EventObject
{
    /**
     * The fixed serial version keeps the serialized form of this class stable. Changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -6079196980617350260L;

    /**
     * The object that this object wraps (delegates to).
     */
    protected com.starteam.events.TypeEvent m_wrap = null;

    /**
     * @return The object that this object wraps
     */
    public com.starteam.events.TypeEvent unwrap()
    {
        return m_wrap;
    }

    //////////////////////////////////////////////////////////////////
    // 
    // TEN TO ONE MAPPING METHODS
    // 

    /**
     * Wrap the provided object and return a wrapper.
     * @param obj The object to be wrapped
     * @return The wrapped object.
     */
    public static TypeEvent wrap(com.starteam.events.TypeEvent obj)
    {
        try
        {
            // A null event maps to null. A new wrapper is made on every call, so wrappers must be
            // compared with equals, not ==.
            return (obj == null ? null : new TypeEvent(obj));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    //
    // END TEN TO ONE MAPPING
    // 
    //////////////////////////////////////////////////////////////////

    /**
     * Wrap constructor for use by subclasses
     * @param obj com.starteam.events.TypeEvent object to wrap
     */
    protected TypeEvent(com.starteam.events.TypeEvent obj)
    {
        // EventObject rejects a null source, so a non-null placeholder is passed here. The real
        // source comes from getSource, which is overridden to ask the wrapped event.
        super(""); //$NON-NLS-1$
        this.m_wrap = obj;
    }

    //////////////////////////////////////////////////////////////////
    // 
    // THE METHODS
    // 

    /* 
     * Method
     *  returns: Type
     *  name: getType
     */
    public Type getType()
    {
        try
        {
            return Type.wrap(this.unwrap().getType());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* (overridden)
     * Method
     *  returns: Object
     *  name: getSource
     */
    public Object getSource()
    {
        try
        {
            return this.unwrap().getSource();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: String
     *  name: toString
     */
    public String toString()
    {
        try
        {
            return this.unwrap().toString();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    //
    // END THE METHODS
    //
    //////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////
    // 
    // MISC. PROTOCOL FOR CLASSES THAT WRAP OTHER CLASSES
    //

    /**
     * Compare the two objects for logical equality.
     * @param o the object to compare this object with
     * @return true if the objects are equal. Note that if you use
     * different proxies to access the same wrapped object, there may
     * be a problem determining equality based on object identity. If
     * this is the case one would have to override this method, but be
     * sure to override hashCode at the same time, so that the object
     * can continue to be used in collections which require unique keys.
     * @see Object#equals(Object)
    */
    public boolean equals(Object o)
    {
        try
        {
            if (!(o instanceof TypeEvent))
                return false;

            // Equality and hashCode both defer to the wrapped event, so separate wrappers of one
            // event are equal and hash alike.
            return (this.unwrap().equals(((TypeEvent) o).unwrap()));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Return the wrapped event's hash code as the
     * hash code for this com.caltalix.starteam.TypeEvent object.
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    //
    // END MISC. PROTOCOL FOR CLASSES THAT WRAP OTHER CLASSES
    // 
}
