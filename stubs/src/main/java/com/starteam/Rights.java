// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** Internal: the access-control lists set on objects (kept in the repository) and their evaluation. */
final class Rights {
    private Rights() { }

    /** The list set on the object key, or null when none was set. */
    static ACE[] get(Server server, String key) {
        List<int[]> stored = server.repo().getACL(key);
        if (stored == null) return null;
        List<ACE> out = new ArrayList<ACE>();
        for (int[] e : stored) {
            Principal who = e[0] == 1 ? (e[1] == Group.ALL_USERS.getID() ? Group.ALL_USERS : server.findGroup(e[1])) : server.findUser(e[1]);
            if (who == null) continue;
            ACE ace = new ACE(who, e[2] == 1);
            for (int bit = 0; bit < 31; bit++) if ((e[3] & (1 << bit)) != 0) ace.addPermission(Permission.fromFlag(1 << bit));
            out.add(ace);
        }
        return out.toArray(new ACE[0]);
    }

    static void put(Server server, String key, ACE[] rights) {
        ArrayList<int[]> stored = null;
        if (rights != null) {
            stored = new ArrayList<int[]>();
            for (ACE ace : rights) {
                int flags = 0;
                for (int bit = 0; bit < 31; bit++) if (ace.hasPermission(Permission.fromFlag(1 << bit))) flags |= 1 << bit;
                stored.add(new int[] {ace.isGroup() ? 1 : 0, ace.getPrincipal().getID(), ace.isGranted() ? 1 : 0, flags});
            }
        }
        server.repo().setACL(key, stored);
    }

    /** No list: everything is granted. Else, per permission, the first entry naming the user or one of its groups decides. */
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
                        : who instanceof Group && (who.getID() == Group.ALL_USERS.getID() || server.findGroup(who.getID()) != null
                            && server.findGroup(who.getID()).isMember(me));
                if (applies && ace.hasPermission(p)) { decided = Boolean.valueOf(ace.isGranted()); break; }
            }
            if (!Boolean.TRUE.equals(decided)) return false;
        }
        return true;
    }
}
