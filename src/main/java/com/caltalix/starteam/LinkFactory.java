package com.caltalix.starteam;

/**
 * A link factory. None of its operations are supported; each throws
 * {@link UnsupportedOperationException}.
 */
public class LinkFactory
{
	/**
	 * Default constructor. Not supported.
	 */
	public LinkFactory( )
	{
		// Because construction always throws, not even a subclass can be instantiated. None of the
		// methods below can therefore run on an instance.
		throw new UnsupportedOperationException();
	}

	/**
	 * Create a link between two items. Not supported.
	 * 
	 * @param origin
	 *            Item providing endpoint of the new link.
	 * @param destination
	 *            Item providing other endpoint of the new link.
	 */
	public Link createLink( Item origin,
			Item destination )
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Create a link between two item revisions. Not supported.
	 * 
	 * @param origin
	 *            Item providing endpoint of the new link.
	 * @param originViewTime
	 *            Specific revision of the origin item.
	 * @param destination
	 *            Item providing other endpoint of the new link.
	 * @param destinationViewTime
	 *            Specific revision of the destination item.
	 */
	public Link createLink( Item origin,
			int originViewTime,
			Item destination,
			int destinationViewTime )
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Create a link between two items, and pin one of the endpoints. Not
	 * supported.
	 * 
	 * @param origin
	 *            Item providing endpoint of the new link.
	 * @param destination
	 *            Item providing other endpoint of the new link.
	 * @param originDotNotation
	 *            dot notation of the pinned revision.
	 * @param pinOrigin
	 *            whether the origin endpoint is pinned.
	 */
	public Link linkAndPin( Item origin,
			Item destination,
			String originDotNotation,
			boolean pinOrigin )
	{
		// Arguments are never examined. The exception is thrown for null items or dot notation as
		// well.
		throw new UnsupportedOperationException();
	}

	/**
	 * Send outstanding requests to the server. Not supported.
	 */
	public void updateAll( )
	{
		throw new UnsupportedOperationException();
	}

}
