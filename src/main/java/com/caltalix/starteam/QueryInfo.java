package com.caltalix.starteam;

import com.starteam.PropertyCollection;
import com.starteam.Query;
import com.starteam.ViewMember;

import java.util.Vector;

/**
 * <b>Description</b><br>
 * The QueryInfo class represents an expression composed of properties.<br><br>
 *
 * You can use a query instance to evaluate its expression against a supplied Item.<br><br>
 *
 * <b>Hierarchy</b><br>
 * <pre>
 *   com.caltalix.starteam.NamedCacheRef
 *      <b>com.caltalix.starteam.QueryInfo</b>
 * </pre>
 */

public class QueryInfo extends NamedCacheRef implements ISecurable
{
	protected Query m_wrap = null;  /* for internal use only */
	public Query unwrap() { return m_wrap; } /* for internal use only */
	protected QueryInfo( Query wrap ) { m_wrap = wrap; }

		/**
		 * Returns null both for a null query and for one whose node tree isVisible rejects, so
		 * callers must expect null even for a non-null argument.
		 */
		public static QueryInfo wrap( Query wrap )
		{
			try
			{
				if ( !isVisible( wrap ) )
					return null;
				return (QueryInfo) Server.cloak( Server.wrap(wrap.getServer()), QueryInfo.class, Query.class, wrap );
			}
			catch (RuntimeException e)
			{
				throw Server.wrap(e);
			}
		}

	private static boolean isVisible( Query wrap )
	{
		if( wrap == null )
			return false;

		return isVisible( wrap.getQueryNode() );
	}

	/**
	 * Walks the whole tree depth-first, and one hidden sub-node or part hides the whole query. A
	 * null node hides it, while a node with no sub-nodes and no parts is visible. The loops expect
	 * getQueryNodes and getQueryParts to return arrays, not null.
	 */
	private static boolean isVisible( com.starteam.QueryNode node )
	{
		if( node == null )
			return false;

		// check subnodes
		com.starteam.QueryNode[] nodes = node.getQueryNodes();
		for( int i = 0; i < nodes.length; i++ )
		{
			if( !isVisible( nodes[i] ) )
				return false;
		}

		// check query parts
		com.starteam.QueryPart[] parts = node.getQueryParts();
		for( int i = 0; i < parts.length; i++ )
		{
			try
			{
				// The wrapped part is thrown away; the call is made only to learn whether it
				// throws. Any other RuntimeException propagates out of isVisible.
				QueryPart.wrap( parts[i] );
			}
			// a part that refers to an invisible property hides the query
			catch( NoSuchPropertyException e )
			{
				return false;
			}
			// a part with an unknown calculated property hides the query
			catch( ClassCastException e )
			{
				return false;
			}
		}

		return true;
	}


	// internal wrap
	static QueryInfo[] wrap( Query[] objects )
	{
		if (objects == null)
			return new QueryInfo[0];
		Vector v = new Vector();
		for( int i = 0; i < objects.length; i++ )
		{
			QueryInfo queryInfo = wrap( objects[i] );
			if( queryInfo != null )
				v.addElement( queryInfo );
		}
		final QueryInfo[] queryInfos = new QueryInfo[ v.size() ];
		v.copyInto( queryInfos );
		return queryInfos;
	}

	/**
	 * Constructs a new QueryInfo of the supplied Type, Public Flag, Name and QueryNode.
	 * @param type the Type this query applies to
	 * @param isPublic if <code>true</code> then this query is public. Else its private.
	 * @param name the name of the query
	 * @param queryNode a QueryNode that is the root of the the QueryInfo object.
	 */
	public QueryInfo(Type type, boolean isPublic, String name, QueryNode queryNode)
	{
		try
		{
			// A null type or node is passed on to Query as null.
			m_wrap =
				new Query(
					(ViewMember.Type) ((type == null) ? null : type.unwrap()),
					isPublic,
					name,
					((queryNode == null) ? null : queryNode.unwrap()));
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
	}

	/**
	 * Returns a copy of this QueryInfo.
	 * @return copy of this QueryInfo
	 */
	public QueryInfo copy()
	{
		try
		{
			// The copy goes through wrap, so it is null when isVisible rejects it.
			return QueryInfo.wrap(unwrap().copy());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Comparison of this QueryInfo instance to another QueryInfo.
	 * @param other The other QueryInfo to which this instance is to be compared.
	 * @return <code>true</code> if the supplied QueryInfo is equal to this one.
	 */
	public boolean isEqualTo(QueryInfo other)
	{
		try
		{
			return unwrap().isEqualTo((other == null) ? null : other.unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if this instance has been locally modified but not updated to the server. (See <b>update()</b> method).
	 * @return <code>true</code> if there are local modifications that have not been written back to the server using <b>update()</b>.
	 */
	public boolean isDirty()
	{
		try
		{
			return unwrap().isDirty();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if this query is public.
	 * @return true if the query is public. Otherwise false.
	 */
	public boolean isPublic()
	{
		try
		{
			return unwrap().isPublic();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the unique key for this query.
	 * @return the unique key for this query
	 */
	public int getID()
	{
		try
		{
			return unwrap().getID();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the ID of the owning user, or -1 if the query has no owner.
	 * @return the ID of the owning user, or -1
	 */
	public int getUserID()
	{
		try
		{
			return ( unwrap().getOwnedBy() == null ) ? -1 : unwrap().getOwnedBy().getID();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the Type against which this query is applied.
	 * @return the Type of this query
	 */
	public Type getType()
	{
		try
		{
			return Type.wrap(unwrap().getType());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Re-defines this query as <b>public</b>.
	 */
	public void makePublic()
	{
		try
		{
			unwrap().makePublic();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the name of this query.
	 * @return the name of this query
	 */
	public String getName()
	{
		try
		{
			return unwrap().getName();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the name of this query.
	 * @param name the new name of this query
	 */
	public void setName(String name)
	{
		try
		{
			unwrap().setName(name);
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Retrieve the QueryNode (and its QueryParts) that defines this query.
	 * @return the QueryNode that defines this query
	 */
	public QueryNode getQueryNode()
	{
		try
		{
			// Null when the query has no root node, since QueryNode.wrap maps null to null.
			return QueryNode.wrap(unwrap().getQueryNode());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the QueryNode that defines this query.
	 * @param qnode the QueryNode that defines this query
	 */
	public void setQueryNode(QueryNode qnode)
	{
		try
		{
			unwrap().setQueryNode((qnode == null) ? null : qnode.unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns an array of integer identifiers for all properties of this query.
	 * @return an array of integer identifiers for all properties of this query
	 */
	public int[] getPropertyIDs()
	{
		try
		{
			PropertyCollection properties = unwrap().getProperties();
			// IDs come out in collection order, and an empty collection gives an empty array.
			final int[] result = new int[ properties.size() ];
			for( int i = 0; i < properties.size(); i++ )
				result[i] = ((com.starteam.Property) properties.get(i)).getID();
			return result;
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if this Query is a new one.
	 * @return <code>true</code> if this Query is new, false otherwise
	 */
	public boolean isNew()
	{
		try
		{
			return unwrap().isNew();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Determines if this Query has been deleted.
	 * @return <code>true</code> if this Query was has been deleted.
	 */
	public boolean isDeleted()
	{
		try
		{
			return unwrap().isDeleted();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Updates the Query definition on the server.
	 */
	public void update()
	{
		try
		{
			unwrap().update();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Deletes this query from the server.
	 */
	public void delete()
	{
		try
		{
			unwrap().delete();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the Access Control List for this query.
	 * @return the Access Control List for this query
	 */
	public AclEntry[] getACL()
	{
		try
		{
			return AclEntry.wrap(unwrap().getRights());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the Access Control List for this query.
	 * @param acl The AclEntry array that describes the complete Access Control List for this query
	 */
	public void setACL(AclEntry[] acl)
	{
		try
		{
			// A null list is passed on as null, not as an empty array.
			unwrap().setRights((acl == null) ? null : AclEntry.unwrap(acl));
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns true if the user has the specified rights to this entity.
	 * @param permissionBit The permissionBit bitmask (as an integer) for which rights are queried.
	 */
	public boolean hasPermission(int permissionBit)
	{
		try
		{
			// The integer bitmask is converted by Server.getPermissions before the check.
			return unwrap().hasPermissions(Server.getPermissions(permissionBit));
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a String representation of the query object.
	 * @return a String representation of the query object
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
	 * Returns a String containing all the undelying details in this Object.
	 * @return a String containing all sub-objects and details present in this Object
	 */
	public String toDebugString()
	{
		try
		{
			return unwrap().getDebugString();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Evaluates the underlying QueryNode against the supplied StarTeam object.
	 * @param item the Item to evaluate against
	 * @return true if the query evaluates to true for the item. Otherwise false.
	 */
	public boolean evaluate(Item item)
	{
		try
		{
			// A null item is passed as null, and the first evaluate argument is always null here.
			com.starteam.Item rootItem = ( item == null ) ? null : (com.starteam.Item) item.unwrap();
			return unwrap().evaluate(null, rootItem );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the ISecurableContainer that owns this securable entity.
	 * @return the ISecurableContainer that owns this securable entity, or <code>null</code> if none.
	 */
	public ISecurableContainer getParentContainer()
	{
		try
		{
			// A new adapter is built on every call, so successive results are distinct objects.
			// Null is returned when there is no parent container.
			return ( unwrap().getParentContainer() == null ) ? null : new SecurableContainerAdapter( unwrap().getParentContainer() );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	protected String getRefName() { return ""; }

	/**
	 * equals and hashCode delegate to the wrapped Query, so they stay consistent for hashed
	 * collections.
	 */
	public boolean equals( Object other )
	{
		try
		{
			if ( !( other instanceof QueryInfo ) )
				return false;
			return unwrap().equals(((QueryInfo)other).unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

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
