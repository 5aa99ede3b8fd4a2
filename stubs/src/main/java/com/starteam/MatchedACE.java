// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An entry that decided (part of) an access test, with the permissions it decided. */
public class MatchedACE {
    private final EffectiveACE ace;
    private final int index;
    private final PermissionCollection permissions;

    MatchedACE(EffectiveACE ace, int index, PermissionCollection permissions) {
        this.ace = ace;
        this.index = index;
        this.permissions = permissions;
    }

    public EffectiveACE getEffectiveACE() { return ace; }
    /** Position of the entry in its access list (-1 for an implied entry). */
    public int getIndexInACL() { return index; }
    public PermissionCollection getPermissions() { return permissions; }

    public String toString() { return index + ": " + ace.getDescription() + " decides " + permissions; }
}
