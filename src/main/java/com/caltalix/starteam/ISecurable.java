package com.caltalix.starteam;

/**
 * Implemented by objects that carry an access control list, a type and a parent container.
 * getParentContainer returns null for top-level objects.
 */
public interface ISecurable
{
    /**
     * Returns the parent container, or null for top-level objects
     * 
     * @return The parent container
     */
    ISecurableContainer getParentContainer();

    /**
     * Gets the type descriptor for this object
     * 
     * @return Type descriptor
     */
    Type getType();

    /**
     * Gets all ACL entries for this object
     * 
     * @return An array of access control entries, or an empty array if there are no entries
     */
    AclEntry[] getACL();

    /**
     * Sets all ACL entries for this object
     * 
     * @param acl
     *            The ACL to set. An empty array will clear the ACL.
     */
    void setACL(AclEntry[] acl);

    /**
     * Get the permissions of the user
     * 
     * @param perm
     *            The permission to check
     * @return True if the user has this permission, otherwise false
     */
    boolean hasPermission(int perm);
}
