package com.caltalix.starteam;

/**
 * 
 * This class represents StarTeam MPX Events exceptions.  There is a single
 * MPXException class and a set of error codes defined as public constants.
 *
 * @see MPXStatusEvent
 */
public class MPXException extends Exception
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable. Changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -4256847882931419348L;
	
	/**
	 * This constructor is private, so instances come only from wrap() and always hold the
	 * exception that was passed in.
	 */
	private MPXException(com.starteam.exceptions.MPXException wrap)
	{
	    m_wrap = wrap;
	}
	    
	/**
	 * A null argument yields null rather than a wrapper, so a missing cause can be passed straight
	 * through, as MPXStatusEvent.getException does.
	 */
	public static MPXException wrap(com.starteam.exceptions.MPXException x)
	{
	    return (x == null) ? null : new MPXException(x);
	}

    protected com.starteam.exceptions.MPXException m_wrap = null;
	
    public com.starteam.exceptions.MPXException unwrap() { return this.m_wrap; }
    
    /**
     * MPXWrapper.DLL is not installed on this computer.
     */
    public final static int E_NOT_INSTALLED = 1;

    /**
     * No default client profile could be found, so a connection
     * is not possible.
     */
    public final static int E_NO_DEFAULT_PROFILE = 2;

    /**
     * There is no connection profile with the specified name.
     */
    public final static int E_NO_SUCH_PROFILE = 3;
    
    /**
     * A connection to the remote MPX server could not be established.
     */
    public final static int E_CONNECT = 4;

    /**
     * MPX requires a connection be established before doing anything with MPX.
     */
    public final static int E_NOTCONNECTED = 5;
    
    /**
     * MPX is not responding to MPX commands.  This may occur
     * if the MPX server is too busy to respond.  In rare cases, MPX may be
     * incorrectly configured, preventing it from responding to non-standard
     * C2S messages.
     */
    public final static int E_NORESPONSE = 6;

    /**
     * The message thread used in asynchronous communication has died.
     */
    public final static int E_MESSAGETHREAD = 7;

    /**
     * The event thread used in handling asynchronous events has died.
     */
    public final static int E_TRANSMITTER = 8;

    /**
     * Something unexpected has occurred.  A companion error message
     * may provide additional information.
     */
    public final static int E_UNEXPECTED = 10;
    
    /**
     * This feature is not supported in this release
     */
    public final static int E_NOT_SUPPORTED = 11;
    
    /**
     * Multicast discovery is not supported.
     */
    public final static int E_MULTICAST_NOT_SUPPORTED = 12;
    
    public final static int E_MPX_BASE        = 1000;

    static void throwMPXException(int typeID, String message) 
    throws MPXException
    {
    }

	static void throwNotInstalledException() 
        throws MPXException
    {
    }
    
	static void throwMulticastNotSupportedException()
        throws MPXException
    {
    }

	static void throwNoDefaultClientProfileException()
        throws MPXException
    {
    }

	static void throwNoSuchProfileException(String s)
        throws MPXException
    {
    }

	static void throwConnectException()
        throws MPXException
    {
    }

	static void throwConnectException(String s)
        throws MPXException
    {
    }

	static void throwConnectException(int errorCode, String extendedErrorMessage)
        throws MPXException
    {
    }

	static void throwNotConnectedException()
        throws MPXException
    {
    }

	static void throwNotRespondingException()
        throws MPXException
    {
    }

	static void throwNotRespondingException(int errorCode, String errorMsg)
        throws MPXException
    {
    }

	static void throwMessageThreadException()
        throws MPXException
    {
    }

	static void throwEventTransmitterNotRespondingException()
        throws MPXException
    {
    }

	static void internalError(String paramString)
        throws MPXException
    {
    }
    
    /**
     * Returns the text description of this error instance.
     */
    public String getMessage() 
    {
        return unwrap().getMessage();
    }
    
    /**
     * Returns the numeric error code of this exception.
     */
    public int getErrorCode() 
    {
        // The code is read from the wrapped exception's error code object through getID(), not
        // from a field of this class.
        return unwrap().getErrorCode().getID();
    }
    
    public boolean equals(final Object obj){
        // Equality depends only on the wrapped exceptions. A null argument or any other type is
        // never equal.
        if (obj instanceof MPXException)
        {
            return unwrap().equals(((MPXException)obj).unwrap());
        }
        return false;
    }
    
    /**
     * Delegates to the wrapped exception so that hashCode stays consistent with equals.
     */
    public int hashCode(){
        return unwrap().hashCode();
    }
}
