package com.caltalix.starteam;

/**
 * Wraps a com.starteam.exceptions.TypeNotFoundException. Instances made with the public
 * constructors have no wrapped exception, and every accessor then falls back to its own default.
 */
public class TypeNotFoundException extends RuntimeException
{
    /**
     * The object that this object wraps (delegates to).
     */
    protected com.starteam.exceptions.TypeNotFoundException m_wrap = null;

    /**
     * @return The object that this object wraps
     */
    public com.starteam.exceptions.TypeNotFoundException unwrap()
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
    public static TypeNotFoundException wrap(com.starteam.exceptions.TypeNotFoundException obj)
    {
        // A null input yields null, not an exception with nothing wrapped.
        return (obj == null ? null : new TypeNotFoundException(obj));
    }

    //
    // END TEN TO ONE MAPPING
    // 
    //////////////////////////////////////////////////////////////////

    private TypeNotFoundException(com.starteam.exceptions.TypeNotFoundException obj)
    {
        this.m_wrap = obj;
    }

    private static final long serialVersionUID = 2262854785341749234L;

    //////////////////////////////////////////////////////////////////
    // 
    // THE METHODS
    // 

    public TypeNotFoundException(String typeName)
    {
    }

    public TypeNotFoundException(int typeID)
    {
    }

    public String getTypeName()
    {
        // Without a wrapped exception, the name is empty and the ID is 0.
        return (m_wrap != null ? this.unwrap().getTypeName() : ""); //$NON-NLS-1$
    }

    public int getTypeID()
    {
        return (m_wrap != null ? this.unwrap().getTypeID() : 0);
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
        if (!(o instanceof TypeNotFoundException))
            return false;

        // Unwrapped instances (public constructors) compare by identity
        if (m_wrap == null)
            return this == o;

        return (this.unwrap().equals(((TypeNotFoundException) o).unwrap()));
    }

    /**
     * Return the wrapped exception's hash code as the
     * hash code for this com.caltalix.starteam.TypeNotFoundException object.
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        // Uses the identity hash when nothing is wrapped, matching the identity comparison in
        // equals.
        return (m_wrap != null ? this.unwrap().hashCode() : super.hashCode());
    }

    public String getMessage()
    {
        // The private constructor passes no message to RuntimeException, so the wrapped
        // exception's message is returned when one is present.
        return (m_wrap != null ? unwrap().getMessage() : super.getMessage());
    }

    //
    // END MISC. PROTOCOL FOR CLASSES THAT WRAP OTHER CLASSES
    // 

}
