package com.caltalix.starteam;

/**
 * Wraps the user or group ID of a security log entry.
 */
 public class UserGroupSecLogID
 {
	protected com.starteam.ServerAdministration.SecurityLogEntry.UserGroup m_wrap = null;


	/** get unwrapped object */
	public com.starteam.ServerAdministration.SecurityLogEntry.UserGroup unwrap()
	{
		return m_wrap;
	}


	/** constructor to wrap an unwrapped object */
	private UserGroupSecLogID( com.starteam.ServerAdministration.SecurityLogEntry.UserGroup realObj )
	{
		m_wrap = realObj;
	}

	/** factory used by other wrapper methods */
	public static UserGroupSecLogID wrap( final com.starteam.ServerAdministration.SecurityLogEntry.UserGroup realObj )
	{
		try
		{
			// A null entry yields null. Each call builds a new wrapper, so == between the results
			// of two calls is always false.
			return realObj == null ? null : (new UserGroupSecLogID( realObj ));
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	public int getUserGroupID()
	{
		try
		{
			return unwrap().getUserGroupID();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	public String toString()
	{
		try
		{
			return unwrap().toString();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}



	private UserGroupSecLogID()
	{
	}


	/**
	* Returns true if o wraps a user/group ID equal to the one wrapped by this object,
	* false otherwise.
	*/
	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof UserGroupSecLogID))
				return false;
			// Equality and the hash code below both defer to the wrapped UserGroup. A null or
			// other type gives false.
			return unwrap().equals(((UserGroupSecLogID)o).unwrap());
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap( ex );
		}
	}

	/** returns a hash code for this user/group ID */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap( ex );
		}
	}


}
