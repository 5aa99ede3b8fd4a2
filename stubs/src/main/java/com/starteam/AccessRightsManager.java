// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/**
 * Access control of the stand-in server. Keeps the access lists in the repository (by key) and
 * evaluates them: group privileges grant first (unless the system policy skips them); else an
 * object's own list applies, or, when it has none, the list for its type in the nearest
 * container that has one. In that list a deny for the user (or a group the user belongs to)
 * wins over a grant; a permission no entry names is refused. With no list anywhere, all is granted.
 */
public class AccessRightsManager {
    private final Server server;

    public AccessRightsManager(Server server) { this.server = server; }

    public void refresh() { server.repo().reloadIfChanged(); }
    public void discard() { }

    /** Result of an access test: the decision and the entries that made it. */
    public static class AccessTestResults {
        private final boolean granted;
        private final MatchedACE[] explanation;
        AccessTestResults(boolean granted, MatchedACE[] explanation) { this.granted = granted; this.explanation = explanation; }
        public boolean isGranted() { return granted; }
        public MatchedACE[] getExplanation() { return explanation; }
    }

    // ---- stored lists --------------------------------------------------------------------

    /** The list stored under key, or null when none is set. */
    static ACE[] getACL(Server server, String key) {
        AdminState st = AdminState.of(server);
        List<int[]> stored;
        synchronized (st) {
            stored = st.acls.get(key);
            if (stored == null) return null;
            stored = new ArrayList<int[]>(stored);
        }
        List<ACE> out = new ArrayList<ACE>();
        for (int[] e : stored) {
            Principal p = e[1] == 0 ? server.findUser(e[0])
                    : e[0] == Group.ALL_USERS.getID() ? Group.ALL_USERS : server.findGroup(e[0]);
            if (p == null) continue;
            ACE ace = new ACE(p, e[2] != 0);
            for (int i = 3; i < e.length; i++) ace.addPermission(Permission.fromFlag(e[i]));
            out.add(ace);
        }
        return out.toArray(new ACE[0]);
    }

    /** Stores (or with null, removes) the list under key and saves the repository. */
    static void setACL(Server server, String key, ACE[] acl) {
        AdminState st = AdminState.of(server);
        synchronized (st) {
            if (acl == null) {
                st.acls.remove(key);
            } else {
                List<int[]> stored = new ArrayList<int[]>();
                for (ACE ace : acl) {
                    PermissionCollection pc = ace.getPermissions();
                    int[] e = new int[3 + pc.size()];
                    e[0] = ACE.id(ace.getPrincipal());
                    e[1] = ace.isGroup() ? 1 : 0;
                    e[2] = ace.isGranted() ? 1 : 0;
                    for (int i = 0; i < pc.size(); i++) e[3 + i] = pc.get(i).getFlag();
                    stored.add(e);
                }
                st.acls.put(key, stored);
            }
            User me = server.getLoggedInUser();
            st.security(acl == null || acl.length == 0 ? ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_DELETED
                    : ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_ADDED_OR_EDITED,
                    me == null ? -1 : me.getID(), false, key, 0, 0, 0);
        }
        server.repo().save();
    }

    // ---- evaluation ------------------------------------------------------------------------

    /** Whether principal p stands for the user (the user itself, a group of the user, all users). */
    static boolean applies(Principal p, User user) {
        if (p == null || user == null) return false;
        if (p instanceof User) return p.getID() == user.getID();
        if (p == Group.ALL_USERS || p.getID() == Group.ALL_USERS.getID()) return true;
        return p instanceof Group && ((Group) p).isMember(user);
    }

    /** Whether one of the user's groups (or their parent groups) has the privilege. */
    static boolean privileged(Server server, User user, Permission p) {
        if (user == null || AdminState.of(server).policy.getSkipGroupPrivilegesCheck()) return false;
        for (Group g : user.getGroups()) {
            for (Group x = g; x != null; x = x.getParent()) {
                if (x.hasPermission(p)) return true;
            }
        }
        return false;
    }

    /** Evaluates one access list for the logged-on user of server (used by the objects' hasPermissions). */
    static boolean granted(Server server, ACE[] acl, PermissionCollection wanted) {
        EffectiveACE[] eff;
        if (acl == null || acl.length == 0) {
            eff = new EffectiveACE[] {new EffectiveACE(null, null, null)};
        } else {
            eff = new EffectiveACE[acl.length];
            for (int i = 0; i < acl.length; i++) eff[i] = new EffectiveACE(acl[i], EffectiveACE.OBJECT_ACL, null, null, null);
        }
        return test(server, server.getLoggedInUser(), wanted, eff).isGranted();
    }

    /** Whether the logged-on user has the permissions on the object (its list, else its containers' lists). */
    static boolean check(ISecurable object, PermissionCollection wanted) {
        if (wanted == null) return true;
        Server server = object.getServer();
        return test(server, server.getLoggedInUser(), wanted, new AccessRightsManager(server).getEffectiveRights(object)).isGranted();
    }

    /** Whether the logged-on user has the permissions on objects of the type in the container. */
    static boolean check(ISecurableContainer container, Type type, PermissionCollection wanted) {
        if (wanted == null) return true;
        Server server = container.getServer();
        return test(server, server.getLoggedInUser(), wanted, new AccessRightsManager(server).getEffectiveRights(container, type)).isGranted();
    }

    private static AccessTestResults test(Server server, User user, PermissionCollection wanted, EffectiveACE[] acl) {
        List<MatchedACE> matched = new ArrayList<MatchedACE>();
        boolean all = user != null;
        for (int i = 0; wanted != null && i < wanted.size(); i++) {
            Permission p = wanted.get(i);
            PermissionCollection one = new PermissionCollection();
            one.add(p);
            if (privileged(server, user, p)) {
                ACE priv = new ACE(user, one, true);
                matched.add(new MatchedACE(new EffectiveACE(priv, EffectiveACE.GROUP_PRIVILEGES, null, null, null), -1, one));
                continue;
            }
            int grant = -1, deny = -1;
            for (int j = 0; acl != null && j < acl.length; j++) {
                if (!acl[j].hasPermission(p) || !applies(acl[j].getPrincipal(), user)) continue;
                if (acl[j].isGranted()) { if (grant < 0) grant = j; }
                else if (deny < 0) deny = j;
            }
            if (deny >= 0) {
                matched.add(new MatchedACE(acl[deny], acl[deny].isImpliedACE() ? -1 : deny, one));
                all = false;
            } else if (grant >= 0) {
                matched.add(new MatchedACE(acl[grant], acl[grant].isImpliedACE() ? -1 : grant, one));
            } else {
                all = false;
            }
        }
        return new AccessTestResults(all, matched.toArray(new MatchedACE[0]));
    }

    private static Type typeOf(Object o) { return o instanceof TypedResource ? ((TypedResource) o).getType() : null; }

    private static EffectiveACE[] fromContainers(ISecurableContainer c, Type type, ISecurable object) {
        for (ISecurableContainer x = c; x != null; x = x.getParentContainer()) {
            ACE[] acl = type == null ? null : x.getRights(type);
            if (acl != null && acl.length > 0) {
                EffectiveACE[] out = new EffectiveACE[acl.length];
                for (int i = 0; i < acl.length; i++) out[i] = new EffectiveACE(acl[i], EffectiveACE.CONTAINER_ACL, object, x, type);
                return out;
            }
        }
        return new EffectiveACE[] {new EffectiveACE(object, c, type)};
    }

    /** The entries that apply to the object. */
    public EffectiveACE[] getEffectiveRights(ISecurable object) {
        ACE[] acl = object.getRights();
        if (acl != null && acl.length > 0) {
            EffectiveACE[] out = new EffectiveACE[acl.length];
            for (int i = 0; i < acl.length; i++) out[i] = new EffectiveACE(acl[i], EffectiveACE.OBJECT_ACL, object, null, typeOf(object));
            return out;
        }
        return fromContainers(object.getParentContainer(), typeOf(object), object);
    }

    /** The entries that apply to objects of the type inside the container. */
    public EffectiveACE[] getEffectiveRights(ISecurableContainer container, Type type) {
        return fromContainers(container, type, null);
    }

    public boolean isAccessGranted(User user, PermissionCollection p, ISecurable object) {
        return accessTest(user, p, object).isGranted();
    }

    public boolean isAccessGranted(User user, PermissionCollection p, ISecurableContainer container, Type type) {
        return accessTest(user, p, container, type).isGranted();
    }

    public boolean isAccessGranted(User user, PermissionCollection p, EffectiveACE[] acl) {
        return accessTest(user, p, acl).isGranted();
    }

    public AccessTestResults accessTest(User user, PermissionCollection p, ISecurable object) {
        return test(server, user, p, getEffectiveRights(object));
    }

    public AccessTestResults accessTest(User user, PermissionCollection p, ISecurableContainer container, Type type) {
        return test(server, user, p, getEffectiveRights(container, type));
    }

    public AccessTestResults accessTest(User user, PermissionCollection p, EffectiveACE[] acl) {
        return test(server, user, p, acl);
    }
}
