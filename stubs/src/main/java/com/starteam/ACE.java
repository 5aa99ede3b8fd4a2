// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An access control entry: permissions granted to, or denied to, a user or a group. */
public class ACE {
    private final Principal principal;
    private boolean granted;
    private final PermissionCollection permissions = new PermissionCollection();

    public ACE(Principal principal, boolean granted) {
        this.principal = principal;
        this.granted = granted;
    }

    public ACE(Principal principal, PermissionCollection permissions, boolean granted) {
        this(principal, granted);
        for (int i = 0; permissions != null && i < permissions.size(); i++) this.permissions.add(permissions.get(i));
    }

    public Principal getPrincipal() { return principal; }
    public boolean isGroup() { return principal instanceof Group; }
    public boolean isGranted() { return granted; }
    public void setGranted(boolean granted) { this.granted = granted; }
    public void addPermission(Permission p) { permissions.add(p); }
    public void removePermission(Permission p) { permissions.remove(p); }
    public boolean hasPermission(Permission p) { return permissions.contains(p); }
    public PermissionCollection getPermissions() { return permissions; }

    public String toString() {
        return (granted ? "grant " : "deny ") + permissions + " to " + (isGroup() ? "group " : "user ") + (principal == null ? -1 : principal.getID());
    }

    public boolean equals(Object o) {
        if (!(o instanceof ACE)) return false;
        ACE a = (ACE) o;
        return a.granted == granted && a.isGroup() == isGroup() && id(a.principal) == id(principal)
                && a.permissions.toString().equals(permissions.toString());
    }

    public int hashCode() { return id(principal) * 31 + (granted ? 1 : 0); }

    static int id(Principal p) { return p == null ? -1 : p.getID(); }
}
