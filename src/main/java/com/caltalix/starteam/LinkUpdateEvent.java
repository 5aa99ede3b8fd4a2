package com.caltalix.starteam;

import java.util.EventObject;

/**
 * A link update event notifies listeners that links have been added, changed
 * or removed.
 */
public final class LinkUpdateEvent extends EventObject
{
	private static final long serialVersionUID = -6843076248310053335L;

	private LinkUpdateEvent( com.starteam.events.LinkUpdateEvent delegate )
	{
		// The delegate must be non-null, and its source must be a com.starteam Link. Otherwise the
		// cast fails before the event exists.
		super( com.caltalix.starteam.Link.wrap((com.starteam.Link) delegate.getSource()) );
		this.m_wrap = delegate;
	}

	private com.starteam.events.LinkUpdateEvent m_wrap = null;
	public com.starteam.events.LinkUpdateEvent unwrap() { return m_wrap; }
	public static LinkUpdateEvent wrap( com.starteam.events.LinkUpdateEvent from)
	{
		return new LinkUpdateEvent( from );
	}

	LinkUpdateEvent( Link old,
			Link updated )
	{
		// The source is the updated link, or the old one when there is no update, as on removal.
		// EventObject rejects a null source, so at least one link must be non-null.
		super( updated != null ? updated : old );
		m_wrap = new com.starteam.events.LinkUpdateEvent(
				(old != null ? old.unwrap() : null),
				(updated != null ? updated.unwrap() : null) );
	}

	/**
	 * Get just-created, just-changed link.
	 * 
	 * @return The link whose update caused the event. The new state of the link.
	 */
	public Link getNewLink( )
	{

		try
		{
			  return Link.wrap( m_wrap.getNewLink() );
		}
		catch (RuntimeException thr)

		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Get just-removed, just-changed link.
	 * 
	 * @return The link whose update caused the event. The old state of the link.
	 */
	public Link getOldLink( )
	{

		try
		{
		  return Link.wrap( m_wrap.getOldLink() );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	public String toString( )
	{
		try
		{
		  return m_wrap.toString();
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

}
