// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An object with access rights. */
public interface ISecurable {
    Server getServer();
    /** The container whose per-type rights apply when this object has none of its own (or null). */
    ISecurableContainer getParentContainer();
    ACE[] getRights();
    void setRights(ACE[] rights);
    boolean hasPermissions(PermissionCollection permissions);
}
