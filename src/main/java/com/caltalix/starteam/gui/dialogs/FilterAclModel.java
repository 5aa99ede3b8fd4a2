/*
 * Access-rights model for filters with a single rights group, GenericObjectRights, whose label and
 * rights are registered in the inherited maps during construction. Built from a filter, it reads
 * and writes that filter's whole ACL; built from a server alone, it only describes the rights, and
 * reading or writing entries throws. Per-group reads and writes always throw
 * IllegalArgumentException.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Server;

public class FilterAclModel extends AccessRightsModel4 {

	private static final String UPDATE_ERROR_MESSAGE = "Cannot update ACL entries on a container object";
	private static final String CONTAINER_RIGHTS_ERROR_MESSAGE = "Filters do not have container rights"; 
	private static final String CONTAINER_DELETE_ERROR_MESSAGE = "Filters do not have container rights"; 
	private static final String READ_ERROR_MESSAGE = "Cannot retreive ACL entries from a container object";

	private Filter filter = null;
	private Server server;
	
	public static final String TYPE_NAME = "Filter";
	

	
	public FilterAclModel(Filter filter) {
		
		this.filter = filter;
		this.server = this.filter.getType().getServer();
		initRights();
	}

	/**
	 * No filter is kept, so getAllEntries and setEntries throw IllegalArgumentException for a
	 * model built this way.
	 */
	public FilterAclModel(Server server) {
		this.server = server;
		initRights();
	}
	
	public String[] getNames() {
		return (new String[]{
		  "GenericObjectRights"});
	}

	
	/**
	 * buildRights receives the server, so each constructor must set server before calling this.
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
			ResIDs.ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME);
	}

	public AclEntry[] getAllEntries() {
		
		if (filter==null) {
			throw new IllegalArgumentException(READ_ERROR_MESSAGE);
		}
		return filter.getACL();
	}

	public AclEntry[] getEntries(String key) {
		throw new IllegalArgumentException(CONTAINER_RIGHTS_ERROR_MESSAGE);
	}


	public void setEntries(AclEntry[] acl) {

		if (filter==null) {
			throw new IllegalArgumentException(UPDATE_ERROR_MESSAGE);

		} else {
			filter.setACL(acl);
		}
	}

	public void setEntriesFor(AclEntry[] acl, String groupName) {
		throw new IllegalArgumentException(CONTAINER_DELETE_ERROR_MESSAGE);
	}
}
