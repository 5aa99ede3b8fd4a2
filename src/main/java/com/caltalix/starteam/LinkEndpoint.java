package com.caltalix.starteam;

/**
 * An endpoint of a link. This class contains information about one of the
 * endpoints of a collection of links.
 */
public class LinkEndpoint
{
	protected com.starteam.Link.Endpoint m_wrap = null;
	public com.starteam.Link.Endpoint unwrap() { return m_wrap; }
	private LinkEndpoint( com.starteam.Link.Endpoint delegate )
	{
		this.m_wrap = delegate;
	}
	/**
	 * A null delegate yields null rather than an empty wrapper. This guarantees that m_wrap is
	 * non-null in every instance built here.
	 */
	public static LinkEndpoint wrap( com.starteam.Link.Endpoint from )
	{
		try
		{
			if (from == null)
			{
				return null;
			}
			return new LinkEndpoint( from );
		}
		catch (RuntimeException thr)
		{
			throw Server.wrap(thr);
		}
	}

	/**
	 * Get legacy {@link Type} of the endpoint.
	 */
	 public Type getType()
	{
		try
		{

			return Type.wrap( this.unwrap().getType() );
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Get the view member ID of the endpoint.
	 */
	 public int getItemID()
	{
		try
		{
		// The value reported as the item ID is the delegate's view member ID.
		return this.unwrap().getVMID();
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Get object ID of the endpoint.
	 */
	 public int getObjectID()
	{
		try
		{

		return this.unwrap().getObjectID();
		}
		catch (RuntimeException e)
		{
				throw Server.wrap(e);
		}
	}

	/**
	 * Get revision number.
	 */
	 public int getRevisionNumber()
	{
		try
		{

		return this.unwrap().getRevisionNumber();
		}
		catch (RuntimeException e)
		{
				throw Server.wrap(e);
		}
	}

	/**
	 * Get dot notation of the endpoint.
	 */
	 public String getDotNotation()
	{
		try
		{
			// If the delegate has no dot notation, the resulting NullPointerException is a
			// RuntimeException, so it is rethrown through Server.wrap like any other failure.
			return this.unwrap().getDotNotation().toString();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	/**
	 *  Get view ID
	 */
	 public int getViewID()
	{
		try
		{
			return this.unwrap().getViewID();
		}
		catch (RuntimeException thr)
		{
			throw Server.wrap(thr);
		}
	}
	/**
	 *  Get folder object ID
	 */
	 public int getFolderObjectID() {
		try 
		{
			return this.unwrap().getFolderObjectID();
		}
		catch (RuntimeException e) 
		{
			throw Server.wrap(e);
		}
	}
	/**
	 * Get isPinned flag
	 */
	 public boolean isPinned()
	{
		try
		{
		return this.unwrap().isPinned();
		}
		catch (RuntimeException e)
		{
				throw Server.wrap(e);
		}
	}
	/**
	 * The item to which this endpoint refers.
	 */
	 public Item getItem()
	{

		try
		{

			 // The view member is cast to a com.starteam Item. A member of any other type fails
			 // with ClassCastException, which is then wrapped.
			 return Item.wrap((com.starteam.Item) this.unwrap().getDisembodiedViewMember());
		}
		catch (RuntimeException thr)
		{
				throw Server.wrap(thr);
		}
	}

	/**
	 * Get the debug string for this link endpoint. This method exists to
	 * support debugging.
	 */
	 public String toDebugString() 
	{  
			 try { return this.unwrap().getDebugString();} 
			 catch (RuntimeException thr) { throw Server.wrap(thr); }  
	}

	/**
	 * Determine if the current endpoint is the same as another.
	 * 
	 * @param thatEndpoint
	 *            Endpoint to compare to the current endpoint.
	 * @return <code>true</code> if the endpoints match, else
	 *         <code>false</code>.
	 */
	 public boolean isEqualTo( LinkEndpoint thatEndpoint )
	{

		try
		{

		return this.unwrap().isEqualTo(
				(thatEndpoint != null ? thatEndpoint.unwrap() : null) );
		}
		catch (RuntimeException e)
		{
				throw Server.wrap(e);
		}
	}

	 public LinkEndpoint copy() 
	{ 
			 // The copy passes through wrap, so a null copy from the delegate comes back as null.
			 try { return wrap(m_wrap.copy()); } 
			 catch (RuntimeException thr) { throw Server.wrap(thr); }    
	}


	 /**
	  * equals and hashCode both defer to the delegate, which keeps them consistent with each
	  * other. Only another LinkEndpoint can compare equal.
	  */
	 public boolean equals( Object object ) 
	{ 
			 try 
			 { 
					if (!(object instanceof LinkEndpoint)) 
					{
						return false; 
					}
					return m_wrap.equals(((LinkEndpoint)object).unwrap());
			 }
			 catch (RuntimeException thr) 
			 { 
						throw Server.wrap(thr); 
			 }  
	}

	 public int hashCode() 
	{
			try
			{
					return m_wrap.hashCode();
			}
			catch (RuntimeException thr)
			{
					throw Server.wrap(thr);
			}
	}

}
