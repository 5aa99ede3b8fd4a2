package com.caltalix.starteam;

/**
 * Indicates that an attempt was made to add an duplicate entry to the server
 * list.
 * 
 * An attempt to add an entry to the server list is made using the
 * static methods from the com.caltalix.starteam.ServerList class.
 * 
 */
public class DuplicateServerListEntryException extends Exception
{
	/**
	 * Null when built from a message. It is set only through wrap.
	 */
	protected com.starteam.exceptions.DuplicateServerListEntryException m_wrap = null;
    public com.starteam.exceptions.DuplicateServerListEntryException unwrap() { return m_wrap; }
    private DuplicateServerListEntryException(com.starteam.exceptions.DuplicateServerListEntryException wrap) { m_wrap = wrap; }
    public static DuplicateServerListEntryException wrap(com.starteam.exceptions.DuplicateServerListEntryException obj)
    {
        // A null exception wraps to null.
        return obj == null ? null : new DuplicateServerListEntryException(obj);
    }
    
    private static final long serialVersionUID = 4221639622665823154L;


    /**
     * Constructs a new DuplicateServerListEntryException. 
     * 
     * @param message
     *            the detail message.
     */
    public DuplicateServerListEntryException(String message) 
    {
        // The message is kept locally because Exception's own message is never set here;
        // getMessage reports this field.
        m_message = message;
        m_wrap = null;
    }
    private String m_message;

    /**
     * @exclude
     */
    public boolean equals(Object other)
    {
        // Only wrapped instances can be equal. An unwrapped one is never equal to anything, itself
        // included.
        if (m_wrap != null && other instanceof DuplicateServerListEntryException)
        {
            return unwrap().equals(((DuplicateServerListEntryException)other).unwrap());
        }
        else
        {
            return false;
        }
    }

    /**
     * @exclude
     */
    public int hashCode()
    {
        // An unwrapped instance uses the identity hash, which matches its equality rule.
        if (m_wrap == null)
        {
            return super.hashCode();
        }
        else
        {
            return unwrap().hashCode();
        }
    }


    // Returns the local message, or the wrapped exception's message if wrapping one.
    public String getMessage()
    {
        // Without a wrapped exception, the locally stored message is returned.
        if (m_wrap == null)
            return m_message;
		return unwrap().getMessage();
	}
}
