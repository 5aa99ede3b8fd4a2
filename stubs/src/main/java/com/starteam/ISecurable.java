// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

/**
 * An object with an access control list of its own (Project, View, Item, Filter, Query).
 * AccessRightsManager keeps the lists and evaluates them; implementations hand on to it:
 * getRights() { return AccessRightsManager.getACL(this); } and so on.
 */
public interface ISecurable {
    int getID();
    Server getServer();
    /** The container whose per-type lists apply next, or null. */
    ISecurableContainer getParentContainer();
    ACE[] getRights();
    void setRights(ACE[] acl);
    boolean hasPermissions(PermissionCollection permissions);
}
