/*
 * Wraps a library logon exception so callers see it as a ServerException, forwarding the user-name
 * check, message, equality and hash code to the wrapped exception.
 */
package com.caltalix.starteam;

import java.util.Hashtable;

public class LogonException extends ServerException
{

	private static final long serialVersionUID = 1865068515765194277L;
	
	public static LogonException wrap( com.starteam.exceptions.LogonException from )
	{
		// A null source gives null rather than a wrapper around nothing, so a possibly absent
		// exception can be passed straight through.
		if (from == null) {
			return null;
		}
		return new LogonException( from );
	}

	protected LogonException(com.starteam.exceptions.LogonException m_wrap) 
	{
		super(m_wrap);
	}
	
	com.starteam.exceptions.LogonException unwrapLgnXcptn() { return (com.starteam.exceptions.LogonException) m_wrap; }
	
	  public boolean isUserNameValid() {
		  return unwrapLgnXcptn().isUserNameValid();
	  }
	 
	static LogonException get(Server server, String userName, String password, int port, String networkAddress, boolean useMD5, double minutesToWait, int maxRetries, Hashtable logonAttributes)
	  {
		return null;
	  }

	  /**
	   * Equality and hashCode both defer to the wrapped exception, so wrappers of one underlying
	   * exception compare equal and hash alike.
	   */
	  @Override
	  public boolean equals(Object other)
	  {
	    return (other instanceof LogonException) && (unwrap().equals(((LogonException)other).unwrap()));
	  }

	  @Override
	  public int hashCode()
	  {
	    return unwrap().hashCode();
	  }
	  
	  @Override
	  public String getMessage() { return unwrap().getMessage(); }
}
