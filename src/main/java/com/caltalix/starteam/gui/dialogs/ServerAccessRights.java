package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.util.Vector;

/**
 * This class provides a model for handling access rights on a server.
 */
public class ServerAccessRights extends AccessRightsModel4
{
    // exception messages
    private static final String CONTAINER_RIGHTS_MESSAGE = "The server does not have container rights"; //$NON-NLS-1$

    // constants
    public static final String EMPTY = "";

    // key names of the access rights categories
    public static final String SERVER_OPERATIONS_KEY = "ServerOperations"; //$NON-NLS-1$
    public static final String PROJECT_OPERATIONS_KEY = "ProjectOperations"; //$NON-NLS-1$
    public static final String COMPONENT_OPERATIONS_KEY = "ComponentOperations"; //$NON-NLS-1$
    public static final String CUSTOMIZATIONS_KEY = "Customizations"; //$NON-NLS-1$
    public static final String STARDISK_OPERATIONS_KEY = "StarDiskOperations"; //$NON-NLS-1$
    public static final String REPLICATION_SUPPORT_KEY = "ReplicationSupport"; //$NON-NLS-1$

    // the server
    private Server server;
    private ServerAdministration administration;

    /**
     * Constructor
     * 
     * @param server
     *            the server that owns the access rights
     */
    public ServerAccessRights(Server server)
    {
        // Both the rights lists below and every ACL read or write go through this server. A null
        // server fails here with a NullPointerException.
        this.server = server;
        this.administration = server.getAdministration();

        // setup the access rights categories and the individual rights
        labels.put(SERVER_OPERATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME);
        // Each category key gets a label resource id and an array of rights, and the keys must be
        // the same set that getNames returns. The arrays are computed once here, so a later change
        // in what the server reports needs a new model.
        rightsByKey.put(SERVER_OPERATIONS_KEY, getServerPermissions());
        labels.put(PROJECT_OPERATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME);
        rightsByKey.put(PROJECT_OPERATIONS_KEY, getProjectPermissions());
        labels.put(COMPONENT_OPERATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME);
        rightsByKey.put(COMPONENT_OPERATIONS_KEY, getComponentPermissions());
        labels.put(CUSTOMIZATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME);
        rightsByKey.put(CUSTOMIZATIONS_KEY, getCustomizationPermissions());
        labels.put(STARDISK_OPERATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME);
        rightsByKey.put(STARDISK_OPERATIONS_KEY, getStarDiskPermissions());
        labels.put(REPLICATION_SUPPORT_KEY, ResIDs.ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME);
        rightsByKey.put(REPLICATION_SUPPORT_KEY, getReplicationPermissions());
    }

    /**
     * Returns the names represented in the container. The names are keys for
     * access rights categories.
     * 
     * @return the names
     */
    public String[] getNames()
    {
        // Builds a new array on every call, so callers may change it freely. It holds the same six
        // keys registered in the constructor.
        String[] result =
            new String[] { SERVER_OPERATIONS_KEY, PROJECT_OPERATIONS_KEY, COMPONENT_OPERATIONS_KEY, CUSTOMIZATIONS_KEY, STARDISK_OPERATIONS_KEY,
                REPLICATION_SUPPORT_KEY };

        return result;
    }
    
    /**
     * Returns the server operation permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getServerPermissions()
    {
        // Each right is offered only when PermissionUtil.hasPermission reports it for this server,
        // so the list can be shorter than ten or empty. Every block passes the same number to
        // hasPermission and to AccessRight; change them together.
        Vector permissions = new Vector();

        if (PermissionUtil.hasPermission(server, 1048576))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION, 1048576));
        }


        if (PermissionUtil.hasPermission(server, 1073741824))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION, 1073741824));
        }

        if (PermissionUtil.hasPermission(server, 4194304))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION, 4194304));
        }

        if (PermissionUtil.hasPermission(server, 8388608))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION, 8388608));
        }

        if (PermissionUtil.hasPermission(server, 134217728))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION, 134217728));
        }

        if (PermissionUtil.hasPermission(server, 16777216))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION, 16777216));
        }

        if (PermissionUtil.hasPermission(server, 33554432))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION, 33554432));
        }

        if (PermissionUtil.hasPermission(server, 67108864))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION, 67108864));
        }

        // The order of the blocks, not the numbers, decides the order of the rights in the array.
        // This one sits ninth although its value is the smallest.
        if (PermissionUtil.hasPermission(server, 2))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION, 2));
        }

        if (PermissionUtil.hasPermission(server, 268435456))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION, 268435456));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        // copyInto fills an array sized to the count found, so an empty Vector yields a
        // zero-length array rather than null.
        permissions.copyInto(result);

        return result;
    }

    /**
     * Returns the project operation permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getProjectPermissions()
    {
        Vector permissions = new Vector();

        // Single-right category: the result has length one or zero, never null.
        if (PermissionUtil.hasPermission(server, 65536))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION, 65536));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        permissions.copyInto(result);

        return result;
    }

    /**
     * Returns the component operation permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getComponentPermissions()
    {
        Vector permissions = new Vector();

        // Also a single right; the array is empty when the server does not report it.
        if (PermissionUtil.hasPermission(server, 131072))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION, 131072));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        permissions.copyInto(result);

        return result;
    }

    /**
     * Returns the customization permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getCustomizationPermissions()
    {
        Vector permissions = new Vector();

        // Schema changes are grouped under the customizations key.
        if (PermissionUtil.hasPermission(server, 4096))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION, 4096));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        permissions.copyInto(result);

        return result;
    }

    /**
     * Returns the StarDisk operation permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getStarDiskPermissions()
    {
        Vector permissions = new Vector();

        // This category holds only the create-new-users right.
        if (PermissionUtil.hasPermission(server, 536870912))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION, 536870912));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        permissions.copyInto(result);

        return result;
    }

    /**
     * Returns the replication support permissions that the server supports.
     * 
     * @return the permissions supported by this container
     */
    private AccessRight[] getReplicationPermissions()
    {
        Vector permissions = new Vector();

        // This category holds only the change-user-operation-time right.
        if (PermissionUtil.hasPermission(server, 524288))
        {
            permissions.addElement(new AccessRight(
                ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION, 524288));
        }

        // throw the elements into an array and return it
        AccessRight[] result = new AccessRight[permissions.size()];
        permissions.copyInto(result);

        return result;
    }
    

    /**
     * Returns the name of the rights being edited. The server rights have no
     * such name, so this is empty.
     * 
     * @return the name of the rights being edited
     */
    public String getRightsName()
    {
        // Callers get the empty string, never null.
        return EMPTY;
    }

    /**
     * Returns the display name for the server to show in the title of the
     * dialog.
     * 
     * @return the type name of the entry to display in the title of the dialog
     */
    public String getTypeName()
    {
        return Res.getString(ResIDs.ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME);
    }

    /**
     * Returns all of the access rights entries on the server.
     * 
     * @return all access rights on this container
     */
    public AclEntry[] getAllEntries()
    {
        // Fetched from the administration object on every call; this model caches nothing.
        return administration.getACL();
    }

    /**
     * The server has no container rights, so this always throws.
     * 
     * @param dummy
     *            ignored
     * @throws IllegalArgumentException
     *             always
     */
    public AclEntry[] getEntries(String dummy)
    {
        // Any caller that asks the server model for per-container entries gets an exception, never
        // an empty array.
        throw new IllegalArgumentException(CONTAINER_RIGHTS_MESSAGE);
    }

    /**
     * Sets the access rights on the server.
     * 
     * @param grantList
     *            the access rights entries to set
     */
    public void setEntries(AclEntry[] grantList)
    {
        // Passes the whole list to the administration object as the server's ACL; the model keeps
        // no copy.
        administration.setACL(grantList);
    }

    /**
     * The server has no container rights, so this always throws.
     * 
     * @param grantList
     *            ignored
     * @param dummy
     *            ignored
     * @throws IllegalArgumentException
     *             always
     */
    public void setEntriesFor(AclEntry[] grantList, String dummy)
    {
        // As with getEntries, nothing is written before the exception.
        throw new IllegalArgumentException(CONTAINER_RIGHTS_MESSAGE);
    }
}
