package com.caltalix.starteam;

/**
 * Wraps the workstation of a server security log entry.
 */
public class Workstation
{
	/**
	 * The object wrapped by this object.
	 */
	protected com.starteam.ServerAdministration.SecurityLogEntry.Workstation m_wrap = null;
	/**
	 * Returns the object that this object wraps.  Included for completeness and
	 * does not generally need to be called.
	 * @return The object that this object wraps.
	 * @exclude
	 */
	public com.starteam.ServerAdministration.SecurityLogEntry.Workstation unwrap()
	{
		return m_wrap;
	}
	/**
	 * Constructs a wrapper for the object that is passed in.
	 * @param obj Object to wrap.
	 */
	private Workstation(com.starteam.ServerAdministration.SecurityLogEntry.Workstation obj)
	{
		m_wrap = obj;
	}
	/**
	 * Creates an instance of this object that wraps the object passed in.
	 * @param obj Object to wrap and return.
	 * @return Object that wraps the unwrapped object passed in, or null if a
	 * null object is passed in.
	 */
	public static Workstation wrap(com.starteam.ServerAdministration.SecurityLogEntry.Workstation obj)
	{
		try
		{
			// A null input gives a null result rather than an empty wrapper.
			return obj == null ? null : new Workstation(obj);
		}
		catch (java.lang.RuntimeException ex)
		{
			// Every public method here except the constructors converts runtime exceptions through
			// Server.wrap.
			throw Server.wrap(ex);
		}
	}

	/**
	 * The work station ID.
	 * @return ID of the work station.
	 * @exclude
	 */
	public int getID()
	{
		try
		{
			return unwrap().getID();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * The name associated with the work station object.
	 * @return The name of the work station.
	 */
	public String getName()
	{
		try
		{
			return unwrap().getName();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	public String toString()
	{
		try
		{
			// The text is taken from the wrapped workstation.
			return unwrap().toString();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Private like the wrapping constructor, so other classes can get an instance only through
	 * wrap(). An instance made here has a null m_wrap.
	 */
	private Workstation()
	{}
	/**
	 * Object equality method used to compare the object that this wraps to
	 * another object that may be of Workstation type.
	 * @param obj Object to compare this object to.
	 * @return true if the other object is equal to this Workstation.
	 * @exclude
	 */
	public boolean equals(java.lang.Object obj)
	{
		try
		{
			if (!(obj instanceof Workstation))
				return false;
			Workstation ws = (Workstation)obj;
			// Equality compares the wrapped workstations, consistent with hashCode.
			return unwrap().equals(ws.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object hash code method used to get the hash code value for the object that
	 * this wraps.
	 * @return Hash code value for the wrapped object.
	 * @exclude
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
}
