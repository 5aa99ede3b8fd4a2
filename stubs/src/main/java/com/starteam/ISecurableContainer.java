// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

/**
 * An object that holds, per type, the access control list for the objects of that type inside it
 * (Project, View, Folder, Type). Implementations hand on to AccessRightsManager:
 * getRights(type) { return AccessRightsManager.getACL(this, type); } and so on.
 */
public interface ISecurableContainer {
    int getID();
    Server getServer();
    ISecurableContainer getParentContainer();
    ACE[] getRights(Type type);
    void setRights(Type type, ACE[] acl);
    boolean hasPermissions(PermissionCollection permissions, Type type);
}
