// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A group of users of the stand-in server. */
public class Group extends Principal {
    /** The built-in group every user belongs to (id 1 in every new repository). */
    public static final Group ALL_USERS = new Group(null, new Repository.Rec(1, Repository.GROUP));

    private final Server server;
    private Repository.Rec rec;
    private final Map<String, Object> edits = new HashMap<String, Object>();

    public Group(Server server) { this.server = server; }

    Group(Server server, Repository.Rec rec) { this.server = server; this.rec = rec; }

    private Object val(String key) { return edits.containsKey(key) ? edits.get(key) : rec == null ? null : rec.get(key); }

    public Server getServer() { return server; }
    public int getID() { return rec == null ? -1 : rec.id; }
    public boolean isNew() { return rec == null; }
    public boolean isDeleted() { return rec != null && rec.flag("Deleted"); }
    public boolean isBuiltin() { return Boolean.TRUE.equals(val("Builtin")); }
    public boolean getCanRemove() { return !isBuiltin() && getSubGroups().length == 0; }
    public Group copy() { Group g = new Group(server, rec); g.edits.putAll(edits); return g; }
    public boolean isEqualTo(Group other) { return other != null && other.getID() == getID() && other.edits.equals(edits); }

    public String getName() { Object o = val("Name"); return o == null ? "" : o.toString(); }
    public void setName(String v) { edits.put("Name", v); }
    public String getDescription() { Object o = val("Description"); return o == null ? "" : o.toString(); }
    public void setDescription(String v) { edits.put("Description", v); }
    public Group getParent() { Object o = val("Parent"); return o instanceof Integer ? server.findGroup(((Integer) o).intValue()) : null; }
    public void setParent(Group parent) { edits.put("Parent", parent == null ? null : Integer.valueOf(parent.getID())); }
    public boolean isRoot() { return getParent() == null; }
    public String getFullName() { Group p = getParent(); return p == null ? getName() : p.getFullName() + "/" + getName(); }

    public Group[] getSubGroups() {
        List<Group> out = new ArrayList<Group>();
        if (rec == null) return new Group[0];
        for (Repository.Rec r : server.repo().select(Repository.GROUP, "Parent", Integer.valueOf(rec.id))) {
            if (!r.flag("Deleted")) out.add(new Group(server, r));
        }
        return out.toArray(new Group[0]);
    }

    /** The users directly in this group. */
    public User[] getUsers() { return fetchMembers(false); }

    /** The users in this group, and with includeSubGroups those of its sub-groups too. */
    public User[] fetchMembers(boolean includeSubGroups) {
        Set<Integer> groups = new HashSet<Integer>();
        groups.add(Integer.valueOf(getID()));
        if (includeSubGroups) collect(this, groups);
        List<User> out = new ArrayList<User>();
        for (User u : server.getUsers()) {
            if (u.isDeleted()) continue;
            if (getID() == ALL_USERS.getID()) { out.add(u); continue; }
            for (Integer id : u.groupIDs()) {
                if (groups.contains(id)) { out.add(u); break; }
            }
        }
        return out.toArray(new User[0]);
    }

    private static void collect(Group g, Set<Integer> into) {
        for (Group sub : g.getSubGroups()) {
            into.add(Integer.valueOf(sub.getID()));
            collect(sub, into);
        }
    }

    public boolean isMember(User user) {
        if (user == null) return false;
        if (getID() == ALL_USERS.getID()) return true;
        for (User u : fetchMembers(true)) if (u.getID() == user.getID()) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    private HashSet<String> permissionNames() {
        Object o = val("Permissions");
        return o instanceof Set ? new HashSet<String>((Set<String>) o) : new HashSet<String>();
    }
    public boolean hasPermission(Permission p) { return permissionNames().contains(String.valueOf(p)); }
    public void addPermission(Permission p) { HashSet<String> s = permissionNames(); s.add(String.valueOf(p)); edits.put("Permissions", s); }
    public void removePermission(Permission p) { HashSet<String> s = permissionNames(); s.remove(String.valueOf(p)); edits.put("Permissions", s); }

    public void update() {
        Repository repo = server.repo();
        boolean added = rec == null;
        if (added) rec = repo.create(Repository.GROUP);
        for (Map.Entry<String, Object> e : edits.entrySet()) rec.put(e.getKey(), e.getValue());
        edits.clear();
        repo.changed(rec, added ? Repository.ADDED : Repository.CHANGED, rec);
    }

    public void remove() {
        if (rec == null) return;
        rec.put("Deleted", Boolean.TRUE);
        server.repo().changed(rec, Repository.REMOVED, rec);
    }

    public String toString() { return getName(); }
    public boolean equals(Object o) { return o instanceof Group && ((Group) o).getID() == getID(); }
    public int hashCode() { return getID(); }
}
