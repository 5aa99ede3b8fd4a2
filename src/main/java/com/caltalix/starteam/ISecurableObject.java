package com.caltalix.starteam;

/**
 * An interface that defines element-level security behavior. Only StarTeam
 * objects which are secured with item-level ACLs will implement this interface.
 */
public interface ISecurableObject extends ISecurable
{
    /**
     * Returns the owner for this object.
     * 
     * @return The owner.
     */
    public int getOwner();

    /**
     * Makes the current user the owner of this object.
     */
    public void acquireOwnership();
}
