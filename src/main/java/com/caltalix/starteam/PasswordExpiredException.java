package com.caltalix.starteam;

/**
 * PasswordExpiredException is thrown when a logon is attempted with a user
 * account whose password has expired.
 *
 * @see LogonException
 */
public class PasswordExpiredException extends LogonException
{
	private static final long serialVersionUID = -8116563547965476634L;

	
	protected PasswordExpiredException(com.starteam.exceptions.PasswordExpiredException wrap)
	{
	    // The wrapped exception is stored through LogonException, which owns m_wrap.
	    super(wrap);	    
	}
	    
	public static PasswordExpiredException wrap(com.starteam.exceptions.PasswordExpiredException x)
	{
	    return (x == null) ? null : new PasswordExpiredException(x);
	}		
	
	/**
	 * The cast holds because this class's constructor accepts only a PasswordExpiredException.
	 */
	com.starteam.exceptions.PasswordExpiredException unwrapXprdPsswdXcptn()
	{
	    return (com.starteam.exceptions.PasswordExpiredException) m_wrap;
	}
			
    /**
     * Compare another object to this object.  
     * 
     * @return true if the other object is a
     * <code>PasswordExpiredException</code> wrapping an equal exception.
     */
    public boolean equals(Object obj)
    {
        // A null argument or any other type is unequal. Otherwise the wrapped exceptions decide.
        if (obj instanceof PasswordExpiredException)
        {
            return this.unwrap().equals(((PasswordExpiredException)obj).unwrap());
        }
        return false; 
    }

    /**
     * Return a hashCode value for this object.
	 * @return a hashCode value for this object.
     */
     public int hashCode()
     {
        // Delegates to the wrapped exception so that hashCode stays consistent with equals.
        return this.unwrap().hashCode();
     }

    /** 
     * Returns a brief (one-line) description of the logon error.
     * 
     */

    public String getMessage() 
    {
        return this.unwrap().getMessage();
    }

}
