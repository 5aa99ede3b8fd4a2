package com.caltalix.starteam;

import java.util.EventObject;

/**
 * ParentClass:
 * <br><code>{@link java.util.EventObject EventObject}</code>
 * <p>
 * Provides access to information that you can use in implementing user event notifications.
 * StarTeam sends user notification events to user listeners.
 * </p>
 */
public class UserEvent
			extends EventObject
{
	/**
	 * Fixed so that serialized forms keep matching this class; changing it makes previously
	 * written events unreadable.
	 */
	private static final long serialVersionUID = -4155289630082228560L;
	protected com.starteam.events.UserEvent m_wrap = null;


	/** get unwrapped object */
	public com.starteam.events.UserEvent unwrap()
	{
		return m_wrap;
	}


	/**
	 * constructor to wrap an unwrapped object
	 */
	protected UserEvent(final com.starteam.events.UserEvent realObj)
	{
		// EventObject rejects a null source, so an empty string is passed. getSource() below
		// returns the wrapped event's source, not this one.
		super("");
		m_wrap = realObj;
	}


	/**
	 * factory used by other wrapper methods
	 */
	public static UserEvent wrap(final com.starteam.events.UserEvent realObj)
	{
		try
		{
			// A null event gives null. Every call builds a fresh wrapper, so compare events with
			// equals, not ==.
			return realObj == null ? null : (new UserEvent(realObj));
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/// <summary>
	/// Gets the user contained in this user event.
	/// </summary>
	public User getUser()
	{
		try
		{
			return User.wrap(unwrap().getUser());
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Returns the Object on which the Event initially occurred.
	 */
	public Object getSource()
	{
		try
		{
			return unwrap().getSource();
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Returns this UserEvent as a string.
	 */
	public String toString()
	{
		try
		{
			return unwrap().toString();
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Returns true if o wraps an event equal to the one wrapped by this event,
	 * false otherwise.
	 */
	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof UserEvent))
				return false;

			return unwrap().equals(((UserEvent)o).unwrap());
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Returns the hash code for this event.
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
}
