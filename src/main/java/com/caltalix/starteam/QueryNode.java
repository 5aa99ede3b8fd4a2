package com.caltalix.starteam;

/**
 * <b>Description</b><br>
 * Defines an expression of AND, OR, and NOT conditions and attaches to these conditions one or more instances of QueryPart.<br><br>
 *
 * A QueryNode may contain any number of sub-nodes as well as QueryParts.
 *
 * <p><b>Hierarchy</b></p>
 * <p>java.lang.Object</p>
 * <pre>
 *   <b>com.caltalix.starteam.QueryNode</b>
 * </pre>
 */

public class QueryNode
{
	protected com.starteam.QueryNode m_wrap = null;  /* for internal use only */
	public com.starteam.QueryNode unwrap() { return m_wrap; } /* for internal use only */
	/**
	 * This constructor is private, so outside code gets instances only through wrap or the public
	 * operator constructor.
	 */
	private QueryNode( com.starteam.QueryNode wrap ) { m_wrap = wrap; }

		/** for internal use only */
		public static QueryNode wrap( com.starteam.QueryNode wrap )
		{
			try
			{
				// Null in, null out.
				return ( wrap == null ) ? null : new QueryNode( wrap );
			}
			catch (RuntimeException e)
			{
				throw Server.wrap(e);
			}
		}

	/**
	 * This is the internal array form, and a null array gives an empty one. Unlike QueryPart's
	 * array wrap, null entries are kept, so length and indices match the input.
	 */
	static QueryNode[] wrap( com.starteam.QueryNode[] objects )
	{
		if (objects == null)
			return new QueryNode[0];
		final QueryNode[] wrapped = new QueryNode[ objects.length ];
		for( int i = 0; i < objects.length; i++ )
			wrapped[i] = wrap( objects[i] );
		return wrapped;
	}

	/**
	 * Expects a non-null array with no null entries; either causes a NullPointerException. Callers
	 * here check for a null array before calling.
	 */
	static com.starteam.QueryNode[] unwrap( QueryNode[] objects )
	{
		final com.starteam.QueryNode[] queryNodes = new com.starteam.QueryNode[objects.length];
		for( int i = 0; i < objects.length; i++ )
			queryNodes[i] = objects[i].unwrap();
		return queryNodes;
	}

	/**
	 * An AND operator. When this operator is specified, all QueryNodes and QueryParts that are members
	 * of the enclosing root QueryNode must evaluate to true to have the statement evaluate as TRUE.
	 */
	public static final int OP_AND = 0;

	/**
	 * An OR operator. When this operator is specified, only a single QueryNode or QueryPart that is a
	 * member of the enclosing root QueryNode needs to evaluate to true to have the statement evaluate as TRUE.
	 */
	public static final int OP_OR = 1;

	/**
	 * An NOT operator. When this operator is specified, all QueryNodes and QueryParts that are members
	 * of the enclosing root QueryNode must <i>not</i> evaluate to true to have the statement evaluate as TRUE.
	 */
	public static final int OP_NOT = 2;


	/**
	 * Constructs the QueryNode using the specified operator.
	 * @param operator One of: AND, OR, or NOT QueryNode operators that define the expression that is applied to this construct.
	 */
	public QueryNode( int operator )
	{
		try
		{
			// The int is handed straight to Operator.fromID, so which values are accepted is
			// decided there. It is not checked against OP_AND, OP_OR and OP_NOT here.
			m_wrap = new com.starteam.QueryNode( com.starteam.QueryNode.Operator.fromID( operator ) );

		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
	}

	/**
	 * Returns a new wrapper around the copy made by the wrapped node, and null only if that copy
	 * is null.
	 */
	public QueryNode copyQueryNode()
	{
		try
		{
			return QueryNode.wrap(unwrap().copyQueryNode());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the operator associated with this QueryNode instance.
	 * @return the Operator
	 */
	public int getOperator()
	{
		try
		{
			// Returns the operator's ID, the same int space that fromID accepts in the constructor
			// and setOperator.
			return unwrap().getOperator().getID();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the operator associated with this QueryNode instance.
	 * @param operator One of: AND, OR, NOT
	 */
	public void setOperator( int operator )
	{
		try
		{
			unwrap().setOperator( com.starteam.QueryNode.Operator.fromID( operator ) );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns an array of QueryPart objects contained in this QueryNode instance.
	 * @return an array of QueryPart objects contained in this QueryNode instance.
	 */
	public QueryPart[] getQueryParts()
	{
		try
		{
			// Parts that wrap to null are dropped, so the result may be shorter than the node's
			// own part list.
			return QueryPart.wrap(unwrap().getQueryParts());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Sets the array of QueryPart objects contained in this QueryNode instance.
	 * @param queryParts an array of the QueryParts to be stored in this node.
	 */
	public void setQueryParts(QueryPart[] queryParts)
	{
		try
		{
			// A null array is passed on as null, while a null entry inside the array fails in
			// QueryPart.unwrap.
			unwrap().setQueryParts((queryParts == null) ? null : QueryPart.unwrap(queryParts));
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds a QueryPart to the end of the existing array of QueryParts in this QueryNode instance.
	 * @param queryPart the QueryPart to append
	 */
	public void appendQueryPart(QueryPart queryPart)
	{
		try
		{
			unwrap().appendQueryPart((queryPart == null) ? null : queryPart.unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Removes the QueryPart objects contained in this QueryNode instance.
	 */
	public void clearQueryParts()
	{
		try
		{
			unwrap().clearQueryParts();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns an array of QueryNode objects contained in this QueryNode instance.
	 * @return an array of QueryNode objects contained in this QueryNode instance.
	 */
	public QueryNode[] getQueryNodes()
	{
		try
		{
			// Keeps one entry per wrapped sub-node, including null ones.
			return QueryNode.wrap(unwrap().getQueryNodes());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Replaces the array of QueryNode objects contained at the immediate level
	 * to the current QueryNode instance, with the QueryNode objects supplied by the passed array.
	 * @param queryNodes an array of the QueryNode to be stored in this node.
	 */
	public void setQueryNodes(QueryNode[] queryNodes)
	{
		try
		{
			// A null array is passed on as null, while a null entry fails in QueryNode.unwrap.
			unwrap().setQueryNodes((queryNodes == null) ? null : QueryNode.unwrap(queryNodes));
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds a single QueryNode to the array of QueryNode objects currently associated with this QueryNode instance.
	 * @param queryNode the QueryNode to append
	 */
	public void appendQueryNode(QueryNode queryNode)
	{
		try
		{
			unwrap().appendQueryNode((queryNode == null) ? null : queryNode.unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Removes all QueryNode objects contained at the immediate level
	 * of the current QueryNode instance.
	 */
	public void clearQueryNodes()
	{
		try
		{
			unwrap().clearQueryNodes();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a string representation of the QueryNode and all member QueryNodes and QueryParts.
	 * @return a string representation of the QueryNode and all member QueryNodes and QueryParts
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
	 * Returns a String view listing of all objects associated with this QueryNode instance.
	 *
	 * @return a String view of all objects associated with this QueryNode instance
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
	 * Returns a String view listing of the objects associated with this QueryNode instance,
	 * down to the specified depth of the query tree.
	 *
	 * @param maxDepth no nodes below this level in the tree will be enumerated in the output string
	 * @return an outline style representation of the QueryNode and its member QueryNodes and QueryParts,
	 * to a maximum of maxDepth levels of QueryNodes.
	 */
	public String toDebugStringDepth( int maxDepth )
	{
		try
		{
			// maxDepth is passed on unchanged, and any check on it is left to the wrapped node.
			return unwrap().toDebugStringDepth( maxDepth );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Evaluates the predicates of this QueryNode against the supplied StarTeam object.
	 * @param item the Item to evaluate against
	 * @return true if this node evaluates to true for the item. Otherwise false.
	 */
	public boolean evaluate(Item item)
	{
		try
		{
			// A null item is passed as null, and the first evaluate argument is always null here.
			return unwrap().evaluate(null, (item == null) ? null : item.unwrapItm() );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Compares this object to the specified object. The result is <code>true</code> if and only if
	 * the argument is <code>instanceof QueryNode</code> and the underlying QueryNodes are equal.
	 * @param other the object to be compared
	 * @return <code>true</code> if the objects are equal; <code>false</code> otherwise
	 */
	public boolean equals( Object other )
	{
		try
		{
			if ( !( other instanceof QueryNode ) )
				return false;

			// equals and hashCode both delegate to the wrapped node, which keeps them consistent.
			return unwrap().equals( ( (QueryNode) other ).unwrap() );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a hashcode on the wrapped QueryNode.
	 * @return a hashcode on the wrapped QueryNode.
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
