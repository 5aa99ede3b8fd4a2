package com.caltalix.starteam;

import com.starteam.ViewMemberCollection;

/**
 * Cache of item links.
 * <P>
 * A collection of items has a link cache.
 * <P>
 * Some synchronous events cause the link cache to be updated, others do not.
 * So updates to the cache should be driven by an asynchronous query. Cache
 * population should usually be part of the preparation for an asynchronous link
 * update. Updating the server's link knowledge can be a slow operation, so it
 * is wise to confirm that it is the choice that is needed before committing to
 * the operation.
 * <P>
 * On the other hand, links may exist between item revisions that are not yet
 * present in the database. Those links are not part of the link cache
 * population and are not modified by updates to that population. If a query
 * uncovers links to item revisions that are not in the database, applicable
 * populate methods of
 * {@link com.caltalix.starteam.LinkCache#populate(com.caltalix.starteam.Items)}
 * can be applied to the Items instance.
 */
public class LinkCache
{
	/**
	 * Used only by wrap. The instance holds the given delegate itself rather than a copy, so
	 * changes made through either are visible through both.
	 */
	private LinkCache(com.starteam.LinkCache delegate)
	{
		m_wrap = delegate;
	}

	protected com.starteam.LinkCache m_wrap = null;

	private final java.util.Map<LinkUpdateListener, com.starteam.events.LinkUpdateListener> m_adapters =
			new java.util.HashMap<LinkUpdateListener, com.starteam.events.LinkUpdateListener>();

	public com.starteam.LinkCache unwrap( )
	{
		return m_wrap;
	}

	/**
	 * Each call builds a new wrapper, even when the same delegate is passed twice.
	 */
	public static LinkCache wrap( com.starteam.LinkCache from )
	{
		return new LinkCache(from);
	}

	/**
	 * Default constructor.
	 * <p>
	 * Creates an empty cache backed by a new underlying link cache.
	 */
	public LinkCache( )
	{
		// The no-argument form owns a fresh delegate, so its cache starts empty and is not shared
		// with any other wrapper.
		m_wrap = new com.starteam.LinkCache();
	}

	/**
	 * Update the list of links for all items in a view.
	 * <p>
	 * This method retrieves the list of links for the items in this view and
	 * adds it to the cached links to populate the link cache.
	 * 
	 * @param view
	 *            View whose items are to have links retrieved.
	 * @param linkType
	 *            type of links to consider.
	 */
	public void populate( View view,
			Type linkType )
	{
		try
		{
		// Null arguments reach the delegate as null. Any runtime failure is rethrown in the form
		// Server.wrap gives, so callers see this package's exception types.
		m_wrap.populate(
				(view != null ? view.unwrapVw() : null),
				(linkType != null ? (com.starteam.Item.Type) linkType.unwrap() : null) );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Update the list of links for all items in a folder.
	 * <p>
	 * This method retrieves the list of links for the items in this folder and
	 * adds it to the cached links to populate the link cache.
	 * 
	 * @param folder
	 *            Folder whose items are to have links retrieved.
	 * @param linkType
	 *            type of links to consider.
	 * @param lookIn
	 *            Flags indicating which view to look in.
	 */
	public void populate( Folder folder,
			Type linkType,
			int lookIn )
	{
		try
		{
		m_wrap.populate(
				(folder != null ? folder.unwrapFldr() : null),
				(linkType != null ? (com.starteam.Item.Type) linkType.unwrap() : null),
				lookIn );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Update the list of links for all items in a collection of items.
	 * <p>
	 * This method retrieves the list of links for the items in the list and
	 * adds it to the cached links to populate the link cache.
	 * 
	 * @param queryItems
	 *            List of items whose updates are required.
	 */
	public void populate( Items queryItems )
	{
		try
		{

			// The delegate accepts a ViewMemberCollection, so the legacy Items are copied into
			// one, entry by entry and in order. A null queryItems still calls populate, but with
			// an empty collection.
			ViewMemberCollection translatedQueryItems = new ViewMemberCollection();
			if (queryItems != null)
			{
				for (int x=0; x<queryItems.size(); x++)
				{
					translatedQueryItems.add( queryItems.getAt(x).unwrapItm() );
				}
			}
			m_wrap.populate(
					translatedQueryItems );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Indicate whether the cache contains link information for the referenced
	 * item.
	 * 
	 * @param queryItem
	 *            Link query to check for cache coverage.
	 * @return <code>true</code> if the queried item's links are present in
	 *         the cache, <code>false</code> otherwise.
	 */
	public boolean isPopulated( Item queryItem )
	{
		try
		{
		return m_wrap.isPopulated(
				(queryItem != null ? queryItem.unwrapItm() : null) );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Refresh the list of links for all items in a view.
	 * 
	 * @param view
	 *            View whose items are to have links retrieved.
	 * @param linkType
	 *            type of links to consider.
	 */
	public void refresh( View view,
			Type linkType )
	{
		try
		{
			m_wrap.refresh(
				(view != null ? view.unwrapVw() : null),
				(linkType != null ? (com.starteam.Item.Type) linkType.unwrap() : null) );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Refresh the list of links for all items in a folder.
	 * 
	 * @param folder
	 *            Folder whose items are to have links retrieved.
	 * @param linkType
	 *            type of links to consider.
	 * @param lookIn
	 *            Flags indicating which view to look in.
	 */
	public void refresh( Folder folder,
			Type linkType,
			int lookIn )
	{
		try
		{

			m_wrap.refresh(
					(folder != null ? folder.unwrapFldr() : null),
					(linkType != null ? (com.starteam.Item.Type) linkType.unwrap() : null),
					lookIn );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Refresh the list of links for all items in a collection of items.
	 * 
	 * @param queryItems
	 *            List of items whose updates are required.
	 */
	public void refresh( Items queryItems )
	{
		try
		{

			// Same translation as in populate(Items): a null queryItems refreshes with an empty
			// collection rather than being skipped.
			ViewMemberCollection translatedQueryItems = new ViewMemberCollection();
			if (queryItems != null)
			{
				for (int x=0; x<queryItems.size(); x++)
				{
					translatedQueryItems.add( queryItems.getAt(x).unwrapItm() );
				}
			}
			m_wrap.refresh(
					translatedQueryItems );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Refresh the list of links for one item.
	 * 
	 * @param queryItem
	 *            item whose updates are required.
	 */
	public void refresh( Item queryItem )
	{
		try
		{
			m_wrap.refresh(
				(queryItem != null ? queryItem.unwrapItm() : null) );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Get the list of all cached links relating to one item.
	 * 
	 * @param queryItem
	 *            item whose links are required.
	 * @return array of links involving the specified item.
	 */
	public Link[] getLinks( Item queryItem )
	{

		try
		{
		return Link.wrap( m_wrap.getLinks(
				(queryItem != null ? queryItem.unwrapItm() : null) ) );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Not supported; always throws {@link UnsupportedOperationException}.
	 */
	public LinkFactory getLinkFactory( )
	{
		// No factory is ever returned. Even returning one would not help, because the LinkFactory
		// constructor throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * Add a new link update listener.
	 * 
	 * @param listener
	 *            Link update listener object.
	 */
	 public void addLinkUpdateListener( LinkUpdateListener listener )
	{

		try
		{
		// Listeners are not handed to the delegate directly. Each one is wrapped in an adapter
		// that converts delegate events into this package's LinkUpdateEvent.
		com.starteam.events.LinkUpdateListener adapter = null;
		if (listener != null)
		{
			synchronized (m_adapters)
			{
				adapter = m_adapters.get( listener );
				if (adapter == null)
				{
					adapter = getAdapter( listener );
					m_adapters.put( listener, adapter );
				}
			}
		}
		m_wrap.addLinkUpdateListener( adapter );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Remove an existing link update listener.
	 * 
	 * @param listener
	 *            Link update listener object.
	 */
	 public void removeLinkUpdateListener( LinkUpdateListener listener )
	{

		try
		{
		com.starteam.events.LinkUpdateListener adapter = null;
		if (listener != null)
		{
			synchronized (m_adapters)
			{
				adapter = m_adapters.remove( listener );
			}
			if (adapter == null)
			{
				adapter = getAdapter( listener );
			}
		}
		m_wrap.removeLinkUpdateListener( adapter );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

 	/**
 	 * Every call returns a new adapter object that holds the given listener. Each event is wrapped
 	 * anew before it is forwarded, so a listener receives a fresh LinkUpdateEvent per
 	 * notification.
 	 */
 	private com.starteam.events.LinkUpdateListener getAdapter( final LinkUpdateListener listener )
 	{
 		return new com.starteam.events.LinkUpdateListener()
 			{
 				public void linkAdded( com.starteam.events.LinkUpdateEvent te )
 				{
 					LinkUpdateEvent t = LinkUpdateEvent.wrap(te);
 					listener.linkAdded(t);
 				}
 				public void linkChanged( com.starteam.events.LinkUpdateEvent te )
 				{
 					LinkUpdateEvent t = LinkUpdateEvent.wrap(te);
 					listener.linkChanged(t);
 				}
 				public void linkRemoved( com.starteam.events.LinkUpdateEvent te )
 				{
 					LinkUpdateEvent t = LinkUpdateEvent.wrap(te);
 					listener.linkRemoved(t);
 				}
 			  };
 	}
}
