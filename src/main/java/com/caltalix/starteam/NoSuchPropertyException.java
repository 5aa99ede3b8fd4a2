package com.caltalix.starteam;

/**
 * NoSuchPropertyException is thrown when an operation is attempted on an 
 * invalid property ID for an item.
 *
 * @see com.caltalix.starteam.Property
 */
public class NoSuchPropertyException extends java.lang.RuntimeException
{
	private static final long serialVersionUID = -2163150843751585269L;

	private NoSuchPropertyException(com.starteam.exceptions.NoSuchPropertyException wrap)
	{
	    m_wrap = wrap;
	}
	    
	public static NoSuchPropertyException wrap(com.starteam.exceptions.NoSuchPropertyException x)
	{
	    return (x == null) ? null : new NoSuchPropertyException(x);
	}

    /**
     * Stays null for instances made by the public constructors, which is why the accessors below
     * check it.
     */
    protected com.starteam.exceptions.NoSuchPropertyException m_wrap = null;
	
    public com.starteam.exceptions.NoSuchPropertyException unwrap() { return this.m_wrap; }
    
    /**
     * Creates a new NoSuchPropertyException.
     * 
     * @param message the message (not stored)
     */
    public NoSuchPropertyException(String message)
    {
        // The argument is discarded and m_wrap stays null. The getters then return "" for the name
        // and message, and 0 for the ID.
        super();
    }
    
    /**
     * Creates a new NoSuchPropertyException.
     * 
     * @param propertyName the property name (not stored)
     * @param extraData additional data (not stored)
     */
    public NoSuchPropertyException(String propertyName, String extraData)
    {
        super();
    }
    
    /**
     * Creates a new NoSuchPropertyException.
     * 
     * @param propertyName the property name (not stored)
     * @param sdkMsgID a message id (not stored)
     */
    public NoSuchPropertyException(String propertyName, int sdkMsgID)
    {
        super();
    }


    /**
     * Returns the name of the property on which the operation was attempted.
     * @return String the name of the property.
     */
    public String getPropertyName(){
        // A null check is needed because the public constructors leave m_wrap null.
        return this.unwrap()!=null?this.unwrap().getPropertyName():"";
    }

    /**
     * Returns the ID of the property on which the operation was attempted.
     * @return int the property id of the attempted operation.
     */
    public int getPropertyID()
    {
        return this.unwrap()!=null?this.unwrap().getPropertyID():0;
    }

    /**
     * Compare another object against this one.
     *
     * @return true if obj is a NoSuchPropertyException wrapping an equal exception. 
     */
    public boolean equals (Object obj)
    {
        if (obj instanceof NoSuchPropertyException)
        {
            com.starteam.exceptions.NoSuchPropertyException other = ((NoSuchPropertyException)obj).unwrap();
            // Two instances without a wrapped exception are equal. Otherwise the wrapped
            // exceptions decide.
            return other == null ? this.unwrap() == null : other.equals(this.unwrap()); 
        }
        return false;
    }

    public int hashCode()
    {
        // 0 for every unwrapped instance, consistent with equals treating all such instances as
        // equal.
        return this.unwrap()!=null?this.unwrap().hashCode():0;
    }

    /** 
     * Returns the text of the exception's message.
     * 
     */
    public String getMessage() 
    {
        return this.unwrap()!=null?this.unwrap().getMessage():"";
    }
}
