package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.util.DbC;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * QueryInfo represents a query stored on a StarTeam server.  QueryInfo
 * instances can be evaluated against items on the client-side with
 * {@link #evaluate(Item)}.  QueryInfo instances can also be created on
 * the client-side manually and sent to the server with {@link #update()}.
 */
public class QueryInfo
{
	private Type		    m_type;
	private boolean		    m_public = false;
	private boolean		    m_deleted = false;
	private int			    m_id = -1;
	private String			m_name = "";
	private int			    m_userID = -1;
	private QueryNode	    m_node = null;
	private boolean			m_bDirty = false;
				  
	/**
	 * Returns true if the query has changed in any way.
	 */
	public boolean isDirty()
	{
		return m_bDirty;
	}
	
	/**
	 * Returns true if the query is public.  Public in this case means
	 * available to any user.  By contrast, private queries are 
	 * only available to the user who created them.
	 */
	public boolean isPublic()
	{
		return m_public;
	}
	
	/**
	 * Returns this query's ID.
	 */
	public int getID()
	{
		return m_id;
	}

	/**
	 * Returns the user ID of the user who created this query.
	 */
	public int getUserID()
	{
		return m_userID;
	}

	/**
	 * Returns the type to which this query applies.
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 * Makes the query public. The query cannot be made private.
	 */
	public void makePublic()
	{
		// Can't make a public query private.

		if (isPublic() == false)
		{
			// Making a query public also clears its owner to -1, and there is no way back to
			// private.
			m_userID = -1;
			m_public = true;
			m_bDirty = true;
		}
	}

	/**
	 * Returns the name of the query.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Set the name of the query.
	 */
	public void setName(String name)
	{
		DbC.require(name != null, "QueryInfo name cannot be null");

		// Dirty only when the name really changes; setting the same name leaves a clean query
		// clean.
		if (name.equals(m_name) == false)
		{
			m_name = name;
			m_bDirty = true;
		}
	}
		
	/**
	 * Returns the root node of the query's "Where" clause.  This node may
	 * represent actual query-clauses or any number of nested sub-queries.
	 */
	public QueryNode getQueryNode()
	{
		return m_node;
	}

	/**
	 * Set the QueryInfo's QueryNode that represents the "Where" clause of 
	 * the query.
	 */
	public void setQueryNode( QueryNode queryNode )
	{
		DbC.require(queryNode != null, "QueryInfo's QueryNode cannot be null");
		// Check before assigning, so a rejected node leaves the current node and dirty flag
		// unchanged.
		verifyNOTOperator(queryNode);

		m_node = queryNode;
		// Always marks dirty, even when the same node is set again.
		m_bDirty = true;	// Assume we have changed the QueryNode
	}
	
	/** 
	 * Returns an array of the ids of all properties that are relevant
	 * to the query.  This includes all properties in all sub-nodes 
	 * at any level.  Each property ID is represented only once, even 
	 * if it is represented by multiple query-parts at one or
	 * more levels of the query hierarchy.
	 */
	public int[] getPropertyIDs()
	{
		// Collect all propery IDs in the query into this hashtable,
		// thus guaranteeing that each property ID will be represented
		// only once in the query.

		Hashtable	propIDHashTable = new Hashtable();
		collectPropIDs( m_node, propIDHashTable);

		// Build our return array and return it.

		int[] propIDs = new int[propIDHashTable.size()];
		Enumeration	e = propIDHashTable.keys();
		int index = 0;
		while( e.hasMoreElements() )
			propIDs[index++] = ((Integer) e.nextElement()).intValue();
		return propIDs;
	}

	// Private recursive method used to support "getPropertyIDs" above.
	private void collectPropIDs(QueryNode node,Hashtable propIDHashTable)
	{
		QueryPart queryParts[] = node.getQueryParts();
		for( int i = 0; i < queryParts.length; i++ )
		{
			Integer integer = new Integer( queryParts[i].getPropertyID() );
			propIDHashTable.put( integer, integer );
		}
		QueryNode queryNodes[] = node.getQueryNodes();
		for( int	 i = 0; i < queryNodes.length; i++ )
			collectPropIDs( queryNodes[i], propIDHashTable );
	}

	/**
	 * Returns TRUE if this QueryInfo is NEW and was not fetched from the 
	 * server.  New QueryInfos must be explicitly added to the server with
	 * the {@link #update} method.
	 */
	public boolean isNew()
	{
		// -1 is the ID of a query not yet added to the server.
		return (m_id == -1);
	}

	/**
	 * Returns TRUE if this QueryInfo was deleted from the server.
	 */
	public boolean isDeleted()
	{
		return m_deleted;
	}
	 
	/**
	 * Send changes made to this QueryInfo to the server.  If this
	 * QueryInfo is brand new (See {@link #isNew()}) then the query
	 * will be added to the server.  If it already exist, it will be 
	 * modified on the server.
	 */
	public void update()
	{
		CommandMacro cmd;
		if (isDeleted())
		{
			// A deleted query can no longer be added or modified.
			throw new RuntimeException("query has been deleted");
		}
																			
		// Runs the NOT check again, because the server's support is checked against the current
		// node at send time.
		verifyNOTOperator(m_node);

		Server server = m_type.getServer();

		if (isNew())
		{
			cmd = new CmdQueryAdd(this);
			cmd.execute(server.useConnection(), server.getSession().getID(), 0, m_type.getClassID());
		}
		else
		{
			cmd = new CmdQueryModify(this);
			cmd.execute(server.useConnection(), server.getSession().getID(), 0, m_type.getClassID());
		}
		
		// Cleared only after the command returns; if the command throws, the query stays dirty.
		m_bDirty = false;
	}

	/**
	 *	Deletes this QueryInfo from the server.
	 */
	public void delete()
	{
		// Deleting twice sends one command; the deleted flag is set only after the server call
		// returns.
		if (isDeleted() == false)
		{
			CommandMacro	cmd;
			Server			server;
		
			cmd = new CmdQueryDelete(this);
			server = m_type.getServer();
			cmd.execute(server.useConnection(), server.getSession().getID(), 0, m_type.getClassID());
			m_deleted = true;
		}
	}
	
	/**
	 * Returns a set of the Access Control List entries that apply to 
	 * this QueryInfo. Each entry specifies a group or user and the
	 * set of access privileges that they have on this object.
	 * <p>
	 * @return An array of AclEntry instances
	 * @see AclEntry
	 * @see #setACL
	 */
	public AclEntry[] getACL()
	{
		return SecurityAccess.getComponentObjectACL(m_type, m_type.getQueryClassID(), m_id);
	}

	/**
	 * Sets the Access Control List for this QueryInfo. The old list of AclEntrys
	 * is overwritten with the new set. Each AclEntry specifies a user or group
	 * and its access privileges.
	 * <p>
	 * @param		acl An array of AclEntry entities. 
	 * @see			AclEntry
	 * @see 		#getACL
	 */
	public void setACL(AclEntry[] acl)
	{
		SecurityAccess.setComponentObjectACL(m_type, m_type.getQueryClassID(), m_id, true, acl);
	}

	/**
	 * Tests whether the logged on user has a particular access privilege on 
	 * this QueryInfo.
	 * @param privilegeID The privilege ID to test
	 */
	public boolean hasPermission(int privilegeID)
	{
		return SecurityAccess.componentObjectAccessTest(m_type, m_type.getQueryClassID(), m_id, privilegeID);
	}

	/**
	 * All this does is return the query name so that queries conveniently
	 * show up by their name when placed in visual lists.
	 */ 
	public String toString()
	{
		return m_name;
	}

	/**
	 * Returns a string-representation of this QueryInfo.  The string
	 * makes the QueryInfo easier to read while debugging.
	 */
	public String toDebugString()
	{
		StringBuffer str = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		
		str.append("QueryName   : " + m_name + newLine);
		str.append("ItemType: " + m_type.getName() + newLine);
		str.append("ID     : " + m_id + newLine);
		str.append("UserID : " + m_userID + newLine);
		str.append("QueryNode:" + newLine);
		str.append(m_node.toDebugString());
		str.append(newLine);

		return str.toString();
	}

	/**
	 * Returns true if the given item passes this query.  Returns false
	 * if it does not.
	 */
	public boolean evaluate(Item item)
	{
		return m_node.evaluate(item);
	}
	
	public QueryInfo( Type type, boolean publicFlag, String name, QueryNode queryNode )
	{
		DbC.require(type != null, "QueryInfo type cannot be null");
		DbC.require(name != null, "QueryInfo name cannot be null");
		DbC.require(queryNode != null, "QueryInfo's QueryNode cannot be null");
		
		m_type = type;
		m_name = name;
		m_node = queryNode;
		m_public = publicFlag;
		// m_type must be set before this call; with a null type the NOT check is skipped.
		verifyNOTOperator(m_node);
	}

	void setID(int id)
	{
		m_id = id;
	}

	// constructor used when we read a query off the wire.
	private QueryInfo( Type type, boolean publicFlag )
	{
		m_type = type;
		m_public = publicFlag;
	}
	
	// read this element off the wire
	static QueryInfo read(String parent, Command cmd, Type type, boolean publicFlag) throws IOException
	{
		QueryInfo qi = new QueryInfo(type, publicFlag);
		qi.readGuts(parent, cmd);
		return qi;
	}
	
	// read guts
	private void readGuts(String parent, Command cmd) throws IOException
	{
		// Reads in the same order writeGuts writes. This constructor path skips the null and NOT
		// checks done by the public constructor.
		cmd.popStart(parent);
		m_id = cmd.readInt("ID");
		m_name = cmd.readString("Name");
		m_userID = cmd.readInt("UserID");
		m_node = QueryNode.read("RootNode", cmd);
		cmd.popEnd(parent);
	}
	
	// write guts to the command
	void writeGuts(String parent, Command cmd) throws IOException
	{
		cmd.pushStart(parent);
		cmd.writeInt("ID", m_id);
		cmd.writeString("Name", m_name);
		cmd.writeInt("UserID", m_userID);
		m_node.writeGuts("RootNode", cmd);
		cmd.pushEnd(parent);
	}

	private void verifyNOTOperator(QueryNode node)
	{
		// The check runs only when the type is known and its server lacks NOT support.
		if ((m_type != null) && !m_type.getServer().getSupportedFeatures().hasNOTQueryOperator())
		{
			if (hasNOT(node))
			{
				throw new RuntimeException("QueryInfo uses a NOT operator which is not supported for this server.");
			}
		}
	}

	private boolean hasNOT(QueryNode node)
	{
		if (node == null)
		{
			return false;
		}
		// operator 2 is the NOT operator
		if (node.getOperator() == 2)
		{
			return true;
		}
		
		QueryNode[] children = node.getQueryNodes();
		if (children != null)
		{
			for (int i=0;i<children.length;i++)
			{
				if (hasNOT(children[i]))
				{
					return true;
				}
			}
		}
		return false;
	}
}
