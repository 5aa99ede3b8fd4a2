// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/**
 * An entry of the access list that applies to an object, with where it comes from: the object's
 * own list, a container's list for the object's type, or implied (no list anywhere).
 */
public class EffectiveACE extends ACE {
    static final int OBJECT_ACL = 1, CONTAINER_ACL = 2, MISSING_ACL = 3, GROUP_PRIVILEGES = 4;

    private final int source;
    private final ISecurable object;
    private final ISecurableContainer container;
    private final Type objectType;
    private final boolean all;

    EffectiveACE(ACE ace, int source, ISecurable object, ISecurableContainer container, Type objectType) {
        super(ace.getPrincipal(), ace.getPermissions(), ace.isGranted());
        this.source = source;
        this.object = object;
        this.container = container;
        this.objectType = objectType;
        this.all = false;
    }

    /** The implied entry of an object without any list: everything granted to all users. */
    EffectiveACE(ISecurable object, ISecurableContainer container, Type objectType) {
        super(Group.ALL_USERS, true);
        this.source = MISSING_ACL;
        this.object = object;
        this.container = container;
        this.objectType = objectType;
        this.all = true;
    }

    public boolean hasPermission(Permission p) { return all || super.hasPermission(p); }

    public User getUser() { return getPrincipal() instanceof User ? (User) getPrincipal() : null; }
    public Group getGroup() { return getPrincipal() instanceof Group ? (Group) getPrincipal() : null; }
    public String getName() {
        Principal p = getPrincipal();
        if (p == Group.ALL_USERS || (p instanceof Group && p.getID() == Group.ALL_USERS.getID())) return "All Users";
        return p instanceof User ? ((User) p).getName() : p instanceof Group ? ((Group) p).getName() : "";
    }
    public ISecurable getObject() { return object; }
    public ISecurableContainer getContainer() { return container; }
    public Type getObjectType() { return objectType; }

    public boolean isFromObjectACL() { return source == OBJECT_ACL; }
    public boolean isFromContainerACL() { return source == CONTAINER_ACL; }
    public boolean isFromMissingACL() { return source == MISSING_ACL; }
    public boolean isFromGroupPrivileges() { return source == GROUP_PRIVILEGES; }
    /** Object ownership gives no rights in the stand-in. */
    public boolean isFromObjectOwnership() { return false; }
    /** A list that names nobody matching is not turned into an entry. */
    public boolean isFromMissingACE() { return false; }
    public boolean isExplicitACE() { return source == OBJECT_ACL || source == CONTAINER_ACL; }
    public boolean isImpliedACE() { return !isExplicitACE(); }

    public String getDescription() {
        String what = (isGranted() ? "Grants " : "Denies ") + (all ? "all rights" : getPermissions().toString()) + " to " + getName();
        switch (source) {
        case OBJECT_ACL: return what + " (object access list)";
        case CONTAINER_ACL: return what + " (container access list" + (objectType == null ? "" : " for " + objectType.getName()) + ")";
        case GROUP_PRIVILEGES: return what + " (group privileges)";
        default: return what + " (no access list set)";
        }
    }
}
