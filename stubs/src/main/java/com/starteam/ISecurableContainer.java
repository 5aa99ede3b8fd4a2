// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An object holding other secured objects, with rights per contained type. */
public interface ISecurableContainer extends ISecurable {
    ISecurableContainer getParentContainer();
    ACE[] getRights(Type type);
    void setRights(Type type, ACE[] rights);
    boolean hasPermissions(PermissionCollection permissions, Type type);
}
