/*
 * Abstract base for access-rights models. Subclasses supply the rights name, type name, names and
 * ACL entries, and fill the two tables this class reads. Labels are resolved through Res and
 * rights arrays are looked up by name. buildRights lets subclasses build a rights list limited to
 * what the server permits.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.util.Hashtable;
import java.util.Vector;

public abstract class AccessRightsModel4
{
    public  static final String GENERIC_OBJECT_RIGHTS = "GenericObjectRights";
    public  static final String GENERIC_OBJECT_CONTAINER_RIGHTS = "GenericObjectContainerRights";

    protected Hashtable labels = new Hashtable();
    protected Hashtable rightsByKey = new Hashtable();

    abstract public String getRightsName();
    abstract public String getTypeName();
    abstract public String[] getNames();
    abstract public AclEntry[] getAllEntries();
    abstract public AclEntry[] getEntries(String name);
    abstract public void setEntries(AclEntry entries[]);
    abstract public void setEntriesFor(AclEntry[] entries, String name);

    /**
     * Returns null when no label key is registered for the name; otherwise the stored key is
     * resolved through Res.
     */
    public String getLabel(String name)
    {
        Object labelKey = labels.get(name);
        if (labelKey != null)
        {
            return Res.getString((String)labelKey);
        }
        return null;
    }

    /**
     * Returns null for unknown names; stored values must be AccessRight arrays or the cast fails.
     */
    public AccessRight[] getRights(String name)
    {
        Object rights = rightsByKey.get(name);
        if (rights != null)
        {
            return (AccessRight[])rights;
        }
        return null;
    }

    // generate the list of generic object rights available from this server;
    // the message key determines the text, the bit the permission considered
    protected AccessRight[] buildRights(Server server)
    {
        Vector rights = new Vector();
        // Each right is kept only if the server has the same permission value. Result order
        // follows these checks, so a server granting only 32 and 2 yields those two rights in that
        // order.
        if(PermissionUtil.hasPermission(server, 16))
            rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION, 16));
        if(PermissionUtil.hasPermission(server, 32))
            rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, 32));
        if(PermissionUtil.hasPermission(server, 64))
            rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION, 64));
        if(PermissionUtil.hasPermission(server, 2))
            rights.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION, 2));

        // copyInto fills an array sized exactly to the kept rights, which is empty when none pass.
        AccessRight[] result = new AccessRight[rights.size()];
        rights.copyInto(result);
        return(result);
    }

}
