package com.caltalix.starteam;

import com.starteam.exceptions.DisembodiedException;

/**
 * This exception propagates the effects of
 * <code>com.starteam.exceptions.DisembodiedException</code>.
 */
public class DisembodiedItemException extends RuntimeException 
{
	/**
	 * Null for instances built by the public constructors, and set only through wrap. Every
	 * accessor checks it to choose between the local fields and the wrapped exception.
	 */
	protected DisembodiedException m_wrap = null;
    public DisembodiedException unwrap() { return m_wrap; }
    private DisembodiedItemException(DisembodiedException wrap) { m_wrap = wrap; }
    public static DisembodiedItemException wrap(DisembodiedException obj)
    {
        // A null exception wraps to null.
        return obj == null ? null : new DisembodiedItemException(obj);
    }
    private static final long serialVersionUID = 9031286346706355207L;


    /**
     * @exclude
     */
    public DisembodiedItemException() 
	{
        m_wrap = null;
	}
    
    /**
     * Constructs a new DisembodiedItemException. 
     * @param message
     *            the detail message.
     */
    public DisembodiedItemException(String message) 
    {
        // The message is kept locally because the superclass message is never set here; getMessage
        // reports this field.
        m_message = message;
        m_wrap = null;
    }
    private String m_message;
    
    /**
     * Constructs a new DisembodiedItemException.
     * @param message
     *            the detail message.
     * @param item
     *            the item that is disembodied.
     */
    public DisembodiedItemException(String message, Item item) 
    {
        m_message = message;
        m_disembodiedItem = item;
        m_wrap = null;
    }
    private Item m_disembodiedItem;

    /**
     * Gets the item that is disembodied.
     * @return the item that is disembodied. may return null if not set.
     */
    public Item getItem() 
    {
        // For an unwrapped instance this is the item given to the constructor, which is null when
        // none was passed.
        if (m_wrap == null)
            return m_disembodiedItem;
        return Item.wrap(this.unwrap().getItem());
    }

    /**
     * @exclude
     */
    public boolean equals(Object other)
    {
        // An unwrapped instance is equal only to itself. Its hash is the
        // identity hash from the superclass.
        if (m_wrap == null || !(other instanceof DisembodiedItemException))
            return this == other;
        return unwrap().equals(((DisembodiedItemException)other).unwrap());
    }

    /**
     * @exclude
     */
    public int hashCode()
    {
        if (m_wrap == null)
            return super.hashCode();
        return unwrap().hashCode();
    }


    // Returns the local message, or the wrapped exception's message if wrapping one.
    public String getMessage()
    {
        // Without a wrapped exception, the locally stored message is returned, which may be null.
        if (m_wrap == null)
            return m_message;
		return unwrap().getMessage();
	}
}
