/*
 * Adapts a Type's access control lists to the access-rights editing model inherited from
 * AccessRightsModel4, and offers only one operations category. The constructor registers that
 * category's label and its rights. The rights are built from whichever of two permissions the
 * type's server reports as held. Entries are read and written through the Type: the whole ACL
 * through getAllEntries and setEntries, and the filter or query ACL through the name-keyed
 * variants, which accept only "Filter" or "Query".
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.util.Vector;

public class AccessRightsModel5 extends AccessRightsModel4
{
    public static final String EMPTY_STRING = "";
    public static final String FILTER_OPERATIONS_KEY = "FilterOperations";
    public static final String BAD_TYPE_NAME_MESSAGE = "Bad TypeName: ";
    /**
     * Set once by the constructor; every ACL read or write, and the server used for the permission
     * checks, come from this type.
     */
    private Type type = null;
    
    public AccessRightsModel5(Type type)
    {
        super();
        this.type = type;

        // add special pseudo individual category
        labels.put(FILTER_OPERATIONS_KEY, ResIDs.ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP);
        // createOperations reads this.type, so the assignment above must come first; swapping the
        // order would throw a NullPointerException at getServer.
        rightsByKey.put(FILTER_OPERATIONS_KEY, createOperations());        
    }

    /**
     * Adds a right only for each permission the server reports as held, so the result holds zero,
     * one or two entries; with neither permission the category is still registered but lists no
     * rights. The Vector collects them so the returned array is sized exactly.
     */
    private AccessRight[] createOperations()
    {
        Server server = this.type.getServer();
        Vector v = new Vector();

        if (PermissionUtil.hasPermission(server, 1048576))
            v.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION, 1048576));

        if (PermissionUtil.hasPermission(server, 4194304))
            v.addElement(new AccessRight(ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION, 4194304));

        AccessRight[] entries = new AccessRight[v.size()];
        v.copyInto(entries);

        return entries;
    }

    public String getRightsName()
    {
        // the rights name is not displayed for this model,
        // so return a blank string
        return EMPTY_STRING;
    }

    public String getTypeName()
    {
        return Res.getString(ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME);
    }

    public String[] getNames()
    {
        // Only display the special operations category
        return new String[] { FILTER_OPERATIONS_KEY };
    }

    public AclEntry[] getAllEntries()
    {
        return this.type.getACL();
    }

    /**
     * Matching is exact and case-sensitive, so any other name throws IllegalArgumentException with
     * the name appended, and a null name throws NullPointerException from equals.
     */
    public AclEntry[] getEntries(String typeName)
    {
        if (typeName.equals("Filter"))
            return this.type.getFilterACL();
        else
        if (typeName.equals("Query"))
            return this.type.getQueryACL();

        throw new IllegalArgumentException(AccessRightsModel5.BAD_TYPE_NAME_MESSAGE+typeName);
    }

    public void setEntries(AclEntry[] entries)
    {
        this.type.setACL(entries);
    }

    /**
     * Uses the same name-to-ACL mapping as getEntries, so a name that reads one list writes the
     * same list.
     */
    public void setEntriesFor(AclEntry[] entries, String typeName)
    {
        if (typeName.equals("Filter"))
            this.type.setFilterACL(entries);
        else
        if (typeName.equals("Query"))
            this.type.setQueryACL(entries);
        else
            throw new IllegalArgumentException(AccessRightsModel5.BAD_TYPE_NAME_MESSAGE+typeName);
    }
}
