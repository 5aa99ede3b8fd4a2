package com.caltalix.starteam;

import java.util.EventObject;

/**
 * <b>Description</b><br>
 * A notification of a query change.<br><br>
 *
 * <b>Hierarchy</b><br>
 * <p>java.lang.Object</p>
 * <pre>
 *   java.util.EventObject
 *      <b>com.caltalix.starteam.QueryEvent</b><br>
 * </pre>
 *
 * @see QueryListener
 * @see QueryInfo
 */

public class QueryEvent extends EventObject
{
	private static final long serialVersionUID = 6411054080197220112L;
	protected com.starteam.events.QueryEvent m_wrap = null;  /* for internal use only */
	public com.starteam.events.QueryEvent unwrap() { return m_wrap; } /* for internal use only */
	/**
	 * EventObject rejects a null source, so a placeholder is passed to super. getSource is
	 * overridden to report the wrapped event's source instead.
	 */
	protected QueryEvent( com.starteam.events.QueryEvent wrap ) { super(""); m_wrap = wrap; }

	/** for internal use only */
	public static QueryEvent wrap( com.starteam.events.QueryEvent wrap )
	{
		try
		{
			// A null event yields null rather than a wrapper around nothing.
			return ( wrap == null ) ? null : new QueryEvent( wrap );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	public QueryInfo getQuery()
	{
		try
		{
			return QueryInfo.wrap(unwrap().getQuery());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the source of the event.
	 * @return the source of the event
	 */
	public Object getSource()
	{
		try
		{
			// Returns the wrapped event's source, never the placeholder given to the superclass
			// constructor.
			return unwrap().getSource();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a string representation of the event object.
	 * @return a string representation of the event object
	 */
	public String toString()
	{
		try
		{
			return unwrap().toString();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Compares this object to the specified object. The result is <code>true</code> if and only if
	 * the argument is <code>instanceof QueryEvent</code> and the wrapped QueryEvents for each event are the same.
	 * @param other the object to be compared
	 * @return <code>true</code> if the objects are equal; <code>false</code> otherwise
	 */
	public boolean equals( Object other )
	{
		try
		{
			if ( !( other instanceof QueryEvent ) )
				return false;

			// Equality and hashCode both delegate to the wrapped event, so two wrappers around
			// equal events are equal and hash alike.
			return unwrap().equals( ( (QueryEvent) other ).unwrap() );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a hashcode on the wrapped QueryEvent.
	 * @return a hashcode on the wrapped QueryEvent
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
}
