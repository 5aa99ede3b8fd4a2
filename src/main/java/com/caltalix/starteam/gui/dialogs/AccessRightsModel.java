package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.PermissionUtil;
import com.caltalix.starteam.gui.utility.names.NameUtils;

import java.util.Vector;

/**
 * Access rights model for the items of a view or for a type, built from the
 * permissions the server supports.
 * 
 *  
 */

public class AccessRightsModel extends AccessRightsModel4 {
	
	private static final String ACL_UPDATE_ERROR = "Cannot update ACL entries on a container object";
	private static final String CONTAINER_ACL_UPDATE_ERROR = "Cannot update container ACL entries from a container object";
	private static final String CONTAINER_ACL_RETRIEVE_ERROR = "Cannot retrieve container ACL entries from a container object";
	private static final String ACL_RETRIEVE_ERROR = "Cannot retreive ACL entries from a container object";
	public static final String VIEW_SPECIFIC_RIGHTS = "ViewSpecificRights";
	
	/**
	 * Null when the model was built from a type. Every ACL getter and setter then throws
	 * IllegalArgumentException.
	 */
	private View view = null;
	private Type type;

	/**
	 * Constructor taking a view. Used if you are setting access rights for the
	 * items in a view.
	 */
	public AccessRightsModel(View view) {
		this.view = view;
		this.type = view.getType();
		// A view model gets no container group. getNames must then return only the first two keys.
		populateRights(false);
	}

	/**
	 * Constructor taking a type. Used if you are setting access rights for a
	 * type.
	 */
	public AccessRightsModel(Type type) {
		this.type = type;
		// A type model also gets the container group, which matches the three names getNames
		// returns when view is null.
		populateRights(true);
	}

	/**
	 * Returns the names of the groups representing the access rights the set on
	 * an item. The names returned depend on whether you are setting the access
	 * rights for the items of a container object or the object itself.
	 * 
	 * @return any array containing the names of the groups representing the
	 *         object's access rights.
	 */
	public String[] getNames() {
		// These keys must match the ones populateRights puts into labels and rightsByKey.
		if (view != null){
			return new String[] {
				"GenericObjectRights", VIEW_SPECIFIC_RIGHTS
			}
			;
		}
		else {
			return new String[] {
				"GenericObjectRights", VIEW_SPECIFIC_RIGHTS, "GenericObjectContainerRights"
			}
			;
		}
	}

	private void populateRights(boolean objectOnly) {
		// List the permissions that are generic to all item types and which
		// apply to individual items in a view
		labels.put("GenericObjectRights",
			ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
		// Each group lists only the rights for which PermissionUtil.hasPermission passes on this
		// server, so a group can be empty.
		rightsByKey.put("GenericObjectRights", buildRights(type.getServer()));

		// List the permissions that are specific to view configuration for the
		// container object
		labels.put(VIEW_SPECIFIC_RIGHTS,
			ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME);
		rightsByKey.put(VIEW_SPECIFIC_RIGHTS, getViewRights());

		// List the permissions that apply to the container object
		if (objectOnly) {
			labels.put("GenericObjectContainerRights",
				ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME);
			rightsByKey.put("GenericObjectContainerRights",
				getContainerRights());
		}
	}

	private AccessRight[] getViewRights() {
		Server server = type.getServer();
		Vector rights = new Vector();
		// Each constant is both checked and stored in the AccessRight, so the two must be changed
		// together. The order of these checks is the order of the returned array.
		if (PermissionUtil.hasPermission(server, 1048576)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION,
					1048576));
		}
		if (PermissionUtil.hasPermission(server, 2097152)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION,
					2097152));
		}
		if (PermissionUtil.hasPermission(server, 4194304)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION,
					4194304));
		}
		if (PermissionUtil.hasPermission(server,
			65536)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION,
					65536));
		}
		if (PermissionUtil.hasPermission(server,
			131072)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION,
					131072));
		}
		if (PermissionUtil.hasPermission(server,
			262144)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION,
					262144));
		}
		if (PermissionUtil
			.hasPermission(server, 16777216)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION,
					16777216));
		}
		// Gives a zero-length array when no right passed, never null.
		AccessRight[] ar = new AccessRight[rights.size()];
		rights.copyInto(ar);
		return ar;
	}

	private AccessRight[] getContainerRights() {
		Server server = type.getServer();
		Vector rights = new Vector();
		if (PermissionUtil
			.hasPermission(server, 256)) {
			rights
				.addElement(new AccessRight(
					ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION,
					256));
		}
		AccessRight[] ar = new AccessRight[rights.size()];
		rights.copyInto(ar);
		return ar;
	}

	/**
	 * Returns the name of the object to which the access rights apply.
	 * 
	 * @return the name of the resource (typically an object or a type resource)
	 *         whose ACL is being edited by this model.
	 */
	public String getRightsName() {
		// For a view model this is the name of the view's type, since type is taken from the view.
		return type.getName();
	}

	/**
	 * Returns the name of the type of the object for which permissions are to
	 * be set.
	 * 
	 * @return the name of the resource type whose ACL is being edited by this
	 *         model.
	 */
	public String getTypeName() {
		return NameUtils.getLocalizedTypeName(type);
	}

	/**
	 * Accessor for the ACL permission entries on the view.
	 * 
	 * @return the collection of ACL entries for this model's resource.
	 */
	public AclEntry[] getAllEntries() {
		if (view == null) {
			throw new IllegalArgumentException(ACL_RETRIEVE_ERROR);
		}
		return view.getACL();
	}

	/**
	 * Accessors for the ACL permission entries for the object(s) of a specific
	 * type
	 * 
	 * @return the collection of ACL entries for this model's resource.
	 */
	public AclEntry[] getEntries(String containerEntryPrefix) {
		if (view == null)
			throw new IllegalArgumentException(CONTAINER_ACL_RETRIEVE_ERROR);
		return view.getContainerLevelACL(containerEntryPrefix);
	}

	/**
	 * Mutator for the ACL permission entries on the view.
	 * 
	 * @param entries
	 *            the set of ACL entries to apply to the model's object for
	 *            single item.
	 */
	public void setEntries(AclEntry[] entries) {
		if (view == null) {
			throw new IllegalArgumentException(ACL_UPDATE_ERROR);
		}
		view.setACL(entries);
	}

	/**
	 * Mutator for the container level ACL permission entries on the view.
	 * 
	 * @param entries
	 *            the set of ACL entries to apply for all objects of a specific
	 *            type.
	 */
	public void setEntriesFor(AclEntry[] entries, String containerEntryPrefix) {
		if (view == null) {
			throw new IllegalArgumentException(CONTAINER_ACL_UPDATE_ERROR);
		}
		view.setContainerLevelACL(entries, containerEntryPrefix);
	}
}
