package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;

/**
 * Access rights for a query, with a single group, "GenericObjectRights". Per-group and container
 * operations always throw.
 */
public class QueryAclModel extends AccessRightsModel4 {

	private static final String UPDATE_ERROR_MESSAGE = "Cannot update ACL entries on a container object";
	private static final String CONTAINER_RIGHTS_ERROR_MESSAGE = "Queries do not have container rights"; 
	private static final String CONTAINER_DELETE_ERROR_MESSAGE = "Queries do not have container rights"; 
	private static final String READ_ERROR_MESSAGE = "Cannot retreive ACL entries from a container object";

	private QueryInfo query = null;
	private Server server;
	
	public static final String TYPE_NAME = "Query";
	

	
	public QueryAclModel(QueryInfo query) {
		
		this.query = query;
		// The query must be non-null; the server is taken from its type.
		this.server = this.query.getType().getServer();
		initRights();
	}

	/**
	 * Without a query, only rights definitions are available. getAllEntries and setEntries then
	 * throw IllegalArgumentException.
	 */
	public QueryAclModel(Server server) {
		this.server = server;
		initRights();
	}
	
	public String[] getNames() {
		// Must match the key used in initRights.
		return (new String[]{
		  "GenericObjectRights"});
	}

	
	/**
	 * Both constructors set the server before calling this, because the rights are built from it.
	 */
	private void initRights() {
		labels.put("GenericObjectRights",
		  ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
		rightsByKey.put("GenericObjectRights",
		  buildRights(server));
	}
	
	public String getRightsName() {
		return TYPE_NAME;
	}

	public String getTypeName() {
		return Res.getString(
			ResIDs.ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME);
	}

	public AclEntry[] getAllEntries() {
		
		if (query==null) {
			throw new IllegalArgumentException(READ_ERROR_MESSAGE);
		}
		return query.getACL();
	}

	/**
	 * Always throws: queries have no per-group entries.
	 */
	public AclEntry[] getEntries(String key) {
		throw new IllegalArgumentException(CONTAINER_RIGHTS_ERROR_MESSAGE);
	}


	public void setEntries(AclEntry[] acl) {

		if (query==null) {
			throw new IllegalArgumentException(UPDATE_ERROR_MESSAGE);

		} else {
			query.setACL(acl);
		}
	}

	/**
	 * Always throws, whatever the group name.
	 */
	public void setEntriesFor(AclEntry[] acl, String groupName) {
		throw new IllegalArgumentException(CONTAINER_DELETE_ERROR_MESSAGE);
	}
}
