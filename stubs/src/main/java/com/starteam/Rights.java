// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

import java.util.HashMap;
import java.util.Map;

/** Internal: the access-control lists set on objects, per repository, and their evaluation. */
final class Rights {
    private static final Map<String, ACE[]> ACLS = new HashMap<String, ACE[]>();

    private Rights() { }

    static synchronized ACE[] get(Server server, String key) { return ACLS.get(server.repo().getAddress() + "|" + key); }

    static synchronized void put(Server server, String key, ACE[] rights) { ACLS.put(server.repo().getAddress() + "|" + key, rights); }

    /** No list: everything is granted. Else the first entry naming the user or one of its groups decides. */
    static boolean granted(Server server, ACE[] acl, PermissionCollection wanted) {
        if (acl == null || acl.length == 0 || wanted == null) return true;
        User me = server.getLoggedInUser();
        if (me == null) return false;
        for (int i = 0; i < wanted.size(); i++) {
            Permission p = wanted.get(i);
            Boolean decided = null;
            for (ACE ace : acl) {
                Principal who = ace.getPrincipal();
                boolean applies = who instanceof User ? who.getID() == me.getID()
                        : who instanceof Group && ((Group) who).isMember(me);
                if (applies && ace.hasPermission(p)) { decided = Boolean.valueOf(ace.isGranted()); break; }
            }
            if (!Boolean.TRUE.equals(decided)) return false;
        }
        return true;
    }
}
