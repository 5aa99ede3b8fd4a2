package com.caltalix.starteam;

/**
 * An interface which defines container-level security behavior. Only StarTeam
 * objects which can act as containers will implement this interface.
 *
 */
public interface ISecurableContainer
{
    /**
     * Returns the parent for this container. This parent is used to extend
     * the security of this container through inheritance.
     * 
     * @return The parent for this container. Can be null.
     */
    public ISecurableContainer getParentContainer();

    /**
     * Returns the container-level security settings for this security
     * container.
     * 
     * @param principalName
     *            Name of the principal to filter on. If null is provided, no
     *            filtering will occur.
     * 
     * @return The rights.
     */
    public AclEntry[] getContainerLevelACL(String principalName);

    /**
     * Sets the container-level security settings for this security container.
     * 
     * @param aclEntries
     *            The AclEntries to be set.
     * @param principalName
     *            Name of the principal to filter on. If null is provided, no
     *            filtering will occur.
     */
    public void setContainerLevelACL(final AclEntry[] aclEntries, String principalName);

    /**
     * Returns true if the user is allowed to perform the specified operation.
     * 
     * @param permissions
     *            The permission(s) you want to check.
     * @param userName
     *            Specifies the user for which you want to perform the check.
     * 
     * @return True if the user has the specified permission(s), or false
     *         otherwise.
     */
    public boolean hasPermission(int permissions, String userName);
}
