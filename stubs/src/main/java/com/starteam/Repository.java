// Stand-in for the com.starteam SDK and its server (the maker's SDK is not served by any registry).
// Internal class of the stand-in: all state of one server address (host:port), kept in memory and
// saved by Java serialization to <starteam.repository.dir>/<host>_<port>.ser after each change.
package com.starteam;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Repository implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Record kinds (table names). */
    public static final String PROJECT = "Project", VIEW = "View", ITEM = "Item", LABEL = "Label",
            LINK = "Link", USER = "User", GROUP = "Group", PROMOTION_STATE = "PromotionState",
            FILTER = "Filter", QUERY = "Query", WORK_RECORD = "WorkRecord", DEPENDENCY = "TaskDependency",
            PROPERTY = "Property";

    /** Event actions passed to listeners. */
    public static final int ADDED = 1, CHANGED = 2, REMOVED = 3, MOVED = 4;

    /** Key under which a revision keeps its file content (byte[]). */
    public static final String CONTENT = "$content";

    /** One stored object: id, kind, named values and (for versioned objects) its revisions. */
    public static class Rec implements Serializable {
        private static final long serialVersionUID = 1L;
        public final int id;
        public final String kind;
        public final Map<String, Object> v = new HashMap<String, Object>();
        /** Revisions of a versioned object, oldest first; null for unversioned ones. */
        public List<Map<String, Object>> revs;

        public Rec(int id, String kind) { this.id = id; this.kind = kind; }
        public Object get(String key) { return v.get(key); }
        public void put(String key, Object value) { if (value == null) v.remove(key); else v.put(key, value); }
        public String str(String key) { Object o = v.get(key); return o == null ? null : o.toString(); }
        public int num(String key) { Object o = v.get(key); return o instanceof Number ? ((Number) o).intValue() : 0; }
        public int num(String key, int dflt) { Object o = v.get(key); return o instanceof Number ? ((Number) o).intValue() : dflt; }
        public long lng(String key) { Object o = v.get(key); return o instanceof Number ? ((Number) o).longValue() : 0L; }
        public boolean flag(String key) { return Boolean.TRUE.equals(v.get(key)); }
        public Map<String, Object> tip() { return revs == null || revs.isEmpty() ? v : revs.get(revs.size() - 1); }
        void copyFrom(Rec other) {
            v.clear();
            v.putAll(other.v);
            revs = other.revs;
        }
    }

    /** Receives every change made to a repository (used by the event classes of the stand-in). */
    public interface Listener extends EventListener {
        void changed(Rec rec, int action, Rec before);
    }

    private static final Map<String, Repository> OPEN = new HashMap<String, Repository>();

    private int nextID = 1;
    /** Access-control lists by object key: entries {isGroup, principal id, granted, permission flags}. */
    private final HashMap<String, ArrayList<int[]>> acls = new HashMap<String, ArrayList<int[]>>();
    private final com.starteam.util.GUID repositoryID = newGUID();
    private final Map<String, Map<Integer, Rec>> tables = new HashMap<String, Map<Integer, Rec>>();
    private long counter;

    private transient String address;
    private transient java.io.File file;
    private transient long stamp;
    private transient List<Listener> listeners;
    /** Records made since the last save (kept when the file is read again). */
    private transient java.util.Set<Rec> unsaved;

    /** Returns the one in-process repository of host:port, read from its file if it has one. */
    public static synchronized Repository open(String host, int port) {
        String key = (host == null ? "" : host.toLowerCase()) + ":" + port;
        Repository repo = OPEN.get(key);
        if (repo == null) {
            java.io.File f = new java.io.File(directory(), safe(host) + "_" + port + ".ser");
            repo = f.exists() ? read(f) : null;
            if (repo == null) {
                repo = new Repository();
                repo.initialize();
            }
            repo.address = key;
            repo.file = f;
            repo.stamp = f.exists() ? stampOf(f) : 0L;
            repo.listeners = new ArrayList<Listener>();
            repo.unsaved = new java.util.HashSet<Rec>();
            if (!f.exists()) {
                repo.save();
            }
            OPEN.put(key, repo);
        }
        return repo;
    }

    /** The folder named by system property starteam.repository.dir (default: tmp/starteam-repository). */
    public static java.io.File directory() {
        String dir = System.getProperty("starteam.repository.dir");
        if (dir == null || dir.length() == 0) {
            dir = new java.io.File(System.getProperty("java.io.tmpdir"), "starteam-repository").getPath();
        }
        return new java.io.File(dir);
    }

    /** Time and length of the file, so a rewrite within the same clock tick is still seen. */
    private static long stampOf(java.io.File f) { return f.lastModified() * 31 + f.length(); }

    private static String safe(String host) {
        return host == null ? "" : host.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
    }

    private static Repository read(java.io.File f) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return (Repository) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { }
            }
        }
    }

    /** A new repository holds the administrator account named by the system properties. */
    private void initialize() {
        Rec allUsers = create(GROUP); // id 1: Group.ALL_USERS
        allUsers.put("Name", "All Users");
        allUsers.put("Builtin", Boolean.TRUE);
        Rec group = create(GROUP);
        group.put("Name", "Administrators");
        group.put("Description", "Server administrators");
        group.put("Builtin", Boolean.TRUE);
        group.put("Parent", Integer.valueOf(allUsers.id));
        Rec admin = create(USER);
        String logOn = System.getProperty("starteam.admin.user", "Administrator");
        admin.put("LogOnName", logOn);
        admin.put("Name", logOn);
        admin.put("Password", System.getProperty("starteam.admin.password", "Administrator"));
        admin.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
        List<Integer> groups = new ArrayList<Integer>();
        groups.add(Integer.valueOf(group.id));
        admin.put("Groups", groups);
    }

    public String getAddress() { return address; }

    private static com.starteam.util.GUID newGUID() {
        com.starteam.util.GUID g = new com.starteam.util.GUID();
        g.create();
        return g;
    }

    /** The identity of this repository, made when it was created. */
    public com.starteam.util.GUID getRepositoryID() { return repositoryID; }

    public synchronized int newID() { return nextID++; }

    /** The stored access-control list of an object key, or null (stand-in internal, see Rights). */
    public synchronized List<int[]> getACL(String key) { return acls.get(key); }

    public synchronized void setACL(String key, ArrayList<int[]> entries) {
        if (entries == null) acls.remove(key); else acls.put(key, entries);
        counter++;
        save();
    }

    /** A running number, raised on each change (used as a view version). */
    public synchronized long getCounter() { return counter; }

    public synchronized Map<Integer, Rec> table(String kind) {
        Map<Integer, Rec> t = tables.get(kind);
        if (t == null) {
            t = new LinkedHashMap<Integer, Rec>();
            tables.put(kind, t);
        }
        return t;
    }

    /** Makes a record with a fresh id (after what another program saved) and stores it (not yet saved). */
    public synchronized Rec create(String kind) {
        if (file != null) reloadIfChanged(null);
        Rec r = new Rec(newID(), kind);
        table(kind).put(Integer.valueOf(r.id), r);
        if (unsaved != null) unsaved.add(r);
        return r;
    }

    public synchronized Rec find(String kind, int id) { return table(kind).get(Integer.valueOf(id)); }

    public synchronized List<Rec> all(String kind) { return new ArrayList<Rec>(table(kind).values()); }

    /** Records of a kind whose value under key equals value. */
    public synchronized List<Rec> select(String kind, String key, Object value) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : table(kind).values()) {
            Object o = r.get(key);
            if (o == null ? value == null : o.equals(value)) out.add(r);
        }
        return out;
    }

    public synchronized void delete(Rec r) {
        table(r.kind).remove(Integer.valueOf(r.id));
        changed(r, REMOVED, r);
    }

    /**
     * Records a change: takes in what another program saved meanwhile (all but this record),
     * raises the counter, saves, and tells the listeners.
     */
    public void changed(Rec r, int action, Rec before) {
        reloadIfChanged(r);
        List<Listener> copy;
        synchronized (this) {
            counter++;
            save();
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener l : copy) l.changed(r, action, before);
    }

    public synchronized void addListener(Listener l) { listeners.add(l); }

    public synchronized void removeListener(Listener l) { listeners.remove(l); }

    /** Writes the repository to its file. */
    public synchronized void save() {
        if (file == null) return;
        ObjectOutputStream out = null;
        try {
            java.io.File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(this);
            out.close();
            out = null;
            stamp = stampOf(file);
            if (unsaved != null) unsaved.clear();
        } catch (IOException e) {
            throw new RuntimeException("Cannot save repository " + file + ": " + e.getMessage(), e);
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException e) { }
            }
        }
    }

    /** Whether the repository's file is there (a removed folder is not made again). */
    synchronized boolean exists() { return file != null && file.exists(); }

    /** True when another program wrote the file since this process last read or wrote it. */
    public synchronized boolean isChangedOnDisk() {
        return file != null && file.exists() && stampOf(file) != stamp;
    }

    /**
     * Reads the file again if another program changed it since it was last read or written,
     * keeping the records in this process (so handles stay valid) and telling the listeners.
     */
    public void reloadIfChanged() { reloadIfChanged(null); }

    /** As reloadIfChanged(), keeping this process's state of the record keep. */
    private void reloadIfChanged(Rec keep) {
        List<Object[]> events = new ArrayList<Object[]>();
        synchronized (this) {
            if (file == null || !file.exists() || stampOf(file) == stamp) return;
            Repository other = read(file);
            stamp = stampOf(file);
            if (other == null) return;
            for (Map.Entry<String, Map<Integer, Rec>> e : other.tables.entrySet()) {
                Map<Integer, Rec> mine = table(e.getKey());
                for (Rec r : e.getValue().values()) {
                    if (keep != null && keep.id == r.id && keep.kind.equals(r.kind)) continue;
                    Rec old = mine.get(Integer.valueOf(r.id));
                    if (old != null && unsaved.contains(old)) continue;
                    if (old == null) {
                        mine.put(Integer.valueOf(r.id), r);
                        events.add(new Object[] {r, Integer.valueOf(ADDED), r});
                    } else if (!sameState(old, r)) {
                        Rec before = new Rec(old.id, old.kind);
                        before.copyFrom(old);
                        old.copyFrom(r);
                        events.add(new Object[] {old, Integer.valueOf(CHANGED), before});
                    }
                }
                for (Iterator<Rec> it = mine.values().iterator(); it.hasNext();) {
                    Rec r = it.next();
                    if (r == keep || unsaved.contains(r)) continue;
                    if (!e.getValue().containsKey(Integer.valueOf(r.id))) {
                        it.remove();
                        events.add(new Object[] {r, Integer.valueOf(REMOVED), r});
                    }
                }
            }
            nextID = Math.max(nextID, other.nextID);
            acls.clear();
            acls.putAll(other.acls);
            counter = Math.max(counter, other.counter);
            reloadPart2(other);
        }
        List<Listener> copy;
        synchronized (this) { copy = new ArrayList<Listener>(listeners); }
        for (Object[] ev : events) {
            for (Listener l : copy) l.changed((Rec) ev[0], ((Integer) ev[1]).intValue(), (Rec) ev[2]);
        }
    }

    private static boolean sameState(Rec a, Rec b) {
        int ra = a.revs == null ? -1 : a.revs.size();
        int rb = b.revs == null ? -1 : b.revs.size();
        return ra == rb && deepEquals(a.v, b.v);
    }

    /** Equality of stored values, looking into arrays, lists and maps. */
    private static boolean deepEquals(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.getClass().isArray() || b.getClass().isArray()) return java.util.Arrays.deepEquals(new Object[] {a}, new Object[] {b});
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            if (x.size() != y.size()) return false;
            for (Map.Entry<?, ?> e : x.entrySet()) {
                if (!y.containsKey(e.getKey()) || !deepEquals(e.getValue(), y.get(e.getKey()))) return false;
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) return false;
            for (int i = 0; i < x.size(); i++) if (!deepEquals(x.get(i), y.get(i))) return false;
            return true;
        }
        return a.equals(b);
    }

    /** Takes over the part-2 state read from the file (see the fields below). */
    private void reloadPart2(Repository other) {
        if (other.admin != null) admin = other.admin;
    }

    // Part 2 state (administration) below
    private AdminState admin;

    /** Configuration, policy, logs, access rights and the rest of the administration state. */
    synchronized AdminState admin() {
        if (admin == null) {
            admin = new AdminState();
            admin.configuration.setServerGUID(getRepositoryID().getCanonicalFormat());
            admin.configuration.setRepositoryPath(directory().getAbsolutePath());
            // The server listens on TCP/IP (sockets, protocol 6) at the port of its address.
            admin.configuration.setEnabled(6, true);
            admin.configuration.setEndPoint(6, address.substring(address.lastIndexOf(':') + 1));
        }
        return admin;
    }

    /** The minimum password length of the system policy. */
    public int getMinimumPasswordLength() { return admin().policy.getMinimumPasswordLength(); }
}
