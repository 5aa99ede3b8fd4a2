// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Administration of the stand-in server: accounts, configuration, policy, logs, lock state,
 * access rights, statistics and licence counts, all kept in the server's repository.
 */
public class ServerAdministration {
    private static final String SERVER_ACL = "server";
    private static final Map<Repository, Repository.Listener> WATCHED = new WeakHashMap<Repository, Repository.Listener>();

    private final Server server;
    private long seen;

    ServerAdministration(Server server) {
        this.server = server;
        seen = server.repo().getCounter();
        watch(server);
    }

    /**
     * Counts each change of the repository as a server command, and puts changes of users and
     * groups into the security log (once per repository and process).
     */
    private static void watch(final Server server) {
        final Repository repo = server.repo();
        synchronized (WATCHED) {
            if (WATCHED.containsKey(repo)) return;
            final Map<Integer, String> seen = new java.util.HashMap<Integer, String>();
            for (Repository.Rec r : repo.all(Repository.USER)) seen.put(Integer.valueOf(r.id), account(r));
            for (Repository.Rec r : repo.all(Repository.GROUP)) seen.put(Integer.valueOf(r.id), account(r));
            Repository.Listener l = new Repository.Listener() {
                public void changed(Repository.Rec rec, int action, Repository.Rec before) {
                    String what = action == Repository.ADDED ? "Add" : action == Repository.REMOVED ? "Delete"
                            : action == Repository.MOVED ? "Move" : "Update";
                    AdminState st = repo.admin();
                    st.command(what + " " + rec.kind, 0);
                    if (Repository.USER.equals(rec.kind) || Repository.GROUP.equals(rec.kind)) {
                        String now = account(rec);
                        String was = seen.put(Integer.valueOf(rec.id), now);
                        if (action == Repository.CHANGED && now.equals(was)) return;
                        User me = server.getLoggedInUser();
                        st.security(action == Repository.ADDED ? SecurityLogEntry.EventType.USER_GROUP_ADDED
                                : action == Repository.REMOVED ? SecurityLogEntry.EventType.USER_GROUP_DROPPED
                                : SecurityLogEntry.EventType.USER_GROUP_EDITED,
                                me == null ? -1 : me.getID(), false, rec.kind + " " + rec.str("Name"), 0, rec.id, 0);
                    }
                }
            };
            repo.addListener(l);
            WATCHED.put(repo, l);
        }
    }

    /** The account values that an edit of a user or group changes (not logon counters and lockout). */
    private static String account(Repository.Rec r) {
        java.util.TreeMap<String, Object> m = new java.util.TreeMap<String, Object>(r.v);
        m.keySet().removeAll(java.util.Arrays.asList("LogOnCount", "FailedLogons", "LockedOut", "LockedOutAt"));
        return String.valueOf(m);
    }

    private AdminState state() { return AdminState.of(server); }

    private String me() {
        User u = server.getLoggedInUser();
        return u == null ? "(nobody)" : u.getName();
    }

    /**
     * Refuses an administration command to a user who is no administrator and whom the server's
     * access rights do not grant the permission (with no server list, only administrators may).
     */
    private void require(int permission, String command) {
        PermissionCollection p = new PermissionCollection();
        p.add(Permission.fromFlag(permission));
        if (AdminState.administrator(server.getLoggedInUser()) || getRights() != null && hasPermissions(p)) return;
        throw new com.starteam.exceptions.ServerException("CStSecurityException", command, 6,
                "You do not have the access rights required to perform this operation.", false, null, 0, null);
    }

    /** Logs the command, counts it and saves the repository. */
    private void done(String command, long start, String logText) {
        AdminState st = state();
        long millis = System.currentTimeMillis() - start;
        st.command(command, millis);
        if (logText != null) st.log("Info", logText);
        server.repo().save();
        NetMonitor.command(server, command, millis, null);
    }

    public Server getServer() { return server; }

    // ---- accounts --------------------------------------------------------------------------

    public User[] getUsers() { return server.getUsers(); }
    public Group[] getGroups() { return server.getGroups(); }
    public User findUser(int id) { return server.findUser(id); }
    public Group findGroup(int id) { return server.findGroup(id); }

    public void refresh() {
        server.repo().reloadIfChanged();
        seen = server.repo().getCounter();
    }

    public void discard() { seen = -1; }

    public boolean isRefreshRequired() { return seen != server.repo().getCounter(); }

    // ---- configuration and policy ------------------------------------------------------------

    /** A copy of the stored configuration. */
    public ServerConfiguration getConfiguration() { return new ServerConfiguration(state().configuration); }

    public void setConfiguration(ServerConfiguration c) {
        require(8388608, "SetConfiguration");
        long t = System.currentTimeMillis();
        state().configuration = new ServerConfiguration(c);
        done("SetConfiguration", t, "Server configuration changed by " + me());
    }

    public SystemPolicy getPolicy() { return new SystemPolicy(state().policy); }

    public void setPolicy(SystemPolicy p) {
        require(33554432, "SetPolicy");
        long t = System.currentTimeMillis();
        state().policy = new SystemPolicy(p);
        User u = server.getLoggedInUser();
        state().security(SecurityLogEntry.EventType.POLICY_CHANGED, u == null ? -1 : u.getID(), false, "System policy", 0, 0, 0);
        done("SetPolicy", t, "System policy changed by " + me());
    }

    public String[] getNamedConfigOptions(String[] names) {
        String[] out = new String[names.length];
        AdminState st = state();
        synchronized (st) {
            for (int i = 0; i < names.length; i++) out[i] = st.namedOptions.get(names[i]);
        }
        return out;
    }

    public void setNamedConfigOptions(String[] names, String[] values) {
        require(8388608, "SetNamedConfigOptions");
        long t = System.currentTimeMillis();
        AdminState st = state();
        synchronized (st) {
            for (int i = 0; i < names.length; i++) {
                if (values[i] == null) st.namedOptions.remove(names[i]);
                else st.namedOptions.put(names[i], values[i]);
            }
        }
        done("SetNamedConfigOptions", t, "Configuration options set by " + me() + ": " + java.util.Arrays.asList(names));
    }

    /** Whether a directory service answers at host:port (a TCP connection within 5 seconds). */
    public boolean testDirectoryServiceSettings(String host, int port, boolean secure) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 5000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try { s.close(); } catch (IOException e) { }
        }
    }

    // ---- server state ------------------------------------------------------------------------

    /** The lock state of the server: 1 locked, 2 unlocked, 3 locked exclusively. */
    public static class ServerLockStatus extends Code {
        private static final long serialVersionUID = 1L;
        public static final ServerLockStatus LOCKED = new ServerLockStatus(1, "Locked");
        public static final ServerLockStatus UNLOCKED = new ServerLockStatus(2, "Unlocked");
        public static final ServerLockStatus LOCKED_EXCLUSIVELY = new ServerLockStatus(3, "Locked exclusively");
        private ServerLockStatus(int id, String name) { super(id, name); }
        static ServerLockStatus fromID(int id) { return id == 1 ? LOCKED : id == 3 ? LOCKED_EXCLUSIVELY : UNLOCKED; }
    }

    public ServerLockStatus getServerLockStatus() { return ServerLockStatus.fromID(state().lockStatus); }

    private void setLock(ServerLockStatus s, String command) {
        require(67108864, command);
        long t = System.currentTimeMillis();
        state().lockStatus = s.getID();
        done(command, t, "Server " + s.getName().toLowerCase() + " by " + me());
    }

    public void lockServer() { setLock(ServerLockStatus.LOCKED, "LockServer"); }
    public void lockServerExclusively() { setLock(ServerLockStatus.LOCKED_EXCLUSIVELY, "LockServerExclusively"); }
    public void unlockServer() { setLock(ServerLockStatus.UNLOCKED, "UnlockServer"); }

    public void shutdownServer() {
        require(67108864, "ShutdownServer");
        long t = System.currentTimeMillis();
        state().running = false;
        done("ShutdownServer", t, "Server shut down by " + me());
    }

    public void restartServer() {
        require(67108864, "RestartServer");
        long t = System.currentTimeMillis();
        AdminState st = state();
        st.log("Info", "Server shut down for restart by " + me());
        st.running = true;
        st.lockStatus = ServerLockStatus.UNLOCKED.getID();
        done("RestartServer", t, "Server started");
    }

    // ---- logs ----------------------------------------------------------------------------------

    /** Which log: 0 the server log, 1 the purge log. */
    public static class ServerLogType extends Code {
        private static final long serialVersionUID = 1L;
        private ServerLogType(int id) { super(id, id == 1 ? "Purge" : "Server"); }
        public static ServerLogType fromID(int id) { return new ServerLogType(id); }
    }

    /** Which lines: all, or errors only. */
    public static class ServerLogMode extends Code {
        private static final long serialVersionUID = 1L;
        public static final ServerLogMode ALL = new ServerLogMode(0, "All");
        public static final ServerLogMode ERRORS = new ServerLogMode(1, "Errors");
        private ServerLogMode(int id, String name) { super(id, name); }
    }

    private static String format(List<String[]> lines, boolean errorsOnly) {
        StringBuffer b = new StringBuffer();
        for (String[] l : lines) {
            if (errorsOnly && !"Error".equals(l[1])) continue;
            b.append(l[0]).append('\t').append(l[1]).append('\t').append(l[2]).append(System.getProperty("line.separator"));
        }
        return b.toString();
    }

    /** The whole server log. */
    public String getLog() {
        AdminState st = state();
        synchronized (st) { return format(st.serverLog, false); }
    }

    /** Writes the server or purge log, all lines or the errors only, to the file. */
    public void writeLogFile(File file, ServerLogType type, ServerLogMode mode) throws IOException {
        String text;
        AdminState st = state();
        synchronized (st) {
            text = format(type.getID() == 1 ? st.purgeLog : st.serverLog, mode.getID() == ServerLogMode.ERRORS.getID());
        }
        OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(file));
        try {
            w.write(text);
        } finally {
            w.close();
        }
    }

    /**
     * The server log lines whose kind the options name (bit 1 messages, 2 warnings, 4 errors),
     * after a summary of the repository.
     */
    public String generateDiagnosticDump(int options) {
        StringBuffer b = new StringBuffer();
        String eol = System.getProperty("line.separator");
        Repository repo = server.repo();
        b.append("Server ").append(repo.getAddress()).append(eol);
        b.append("Changes: ").append(repo.getCounter()).append(eol);
        String[] kinds = {Repository.PROJECT, Repository.VIEW, Repository.ITEM, Repository.LABEL, Repository.LINK,
                Repository.USER, Repository.GROUP};
        for (String k : kinds) b.append(k).append(" records: ").append(repo.all(k).size()).append(eol);
        b.append("Lock status: ").append(getServerLockStatus().getName()).append(eol);
        AdminState st = state();
        synchronized (st) {
            for (String[] l : st.serverLog) {
                boolean want = ("Info".equals(l[1]) && (options & 1) != 0) || ("Warning".equals(l[1]) && (options & 2) != 0)
                        || ("Error".equals(l[1]) && (options & 4) != 0);
                if (want) b.append(l[0]).append('\t').append(l[1]).append('\t').append(l[2]).append(eol);
            }
        }
        return b.toString();
    }

    // ---- command statistics -------------------------------------------------------------------

    /** Writes one line per command: name, count, total and longest time in milliseconds. */
    public void getServerCommandStats(OutputStream out) throws IOException {
        PrintWriter w = new PrintWriter(new OutputStreamWriter(out));
        w.println("Command\tCount\tTotal ms\tMax ms");
        AdminState st = state();
        synchronized (st) {
            for (Map.Entry<String, long[]> e : st.commandStats.entrySet()) {
                long[] s = e.getValue();
                w.println(e.getKey() + "\t" + s[0] + "\t" + s[1] + "\t" + s[2]);
            }
        }
        w.flush();
        if (w.checkError()) throw new IOException("Cannot write the command statistics.");
    }

    public void writeServerCommandStats(File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            getServerCommandStats(out);
        } finally {
            out.close();
        }
    }

    // ---- access rights ------------------------------------------------------------------------

    public ACE[] getRights() { return AccessRightsManager.getACL(server, SERVER_ACL); }

    public void setRights(ACE[] acl) {
        require(2, "SetServerRights");
        long t = System.currentTimeMillis();
        AccessRightsManager.setACL(server, SERVER_ACL, acl);
        done("SetServerRights", t, "Server access rights changed by " + me());
    }

    public boolean hasPermissions(PermissionCollection p) { return AccessRightsManager.granted(server, getRights(), p); }

    public PurgeController getPurgeController() { return new PurgeController(server); }

    public HiveManager getHiveManager() { return new HiveManager(server); }

    // ---- licence counts -------------------------------------------------------------------------

    /**
     * Licence counts read from the accounts: fixed licences are the ones assigned to active users,
     * and the server holds no licence beyond them (no key, so no floating pool).
     */
    public License getLicenseInformation() { return new License(server.getUsers()); }

    public static class License {
        private final List<User> active = new ArrayList<User>();

        License(User[] users) {
            for (User u : users) if (!u.isDeleted()) active.add(u);
        }

        /** A licence slip named on accounts. */
        public static class BLS {
            private final int slip;
            BLS(int slip) { this.slip = slip; }
            public int getSlipGuid() { return slip; }
            public String getDescription() { return "Licence slip " + slip; }
        }

        public int getTotalFixedLicenses() {
            int n = 0;
            for (User u : active) if (u.getHasFixedLicense()) n++;
            return n;
        }
        public int getAvailableFixedLicenses() { return 0; }
        public int getTotalFloatingLicenses() { return 0; }
        public int getAvailableFloatingLicenses() { return 0; }
        public int getUnassignedLicenseUsers() { return active.size() - getTotalFixedLicenses(); }

        public int[] getBLSSlipGUIDs() {
            Set<Integer> seen = new HashSet<Integer>();
            List<Integer> slips = new ArrayList<Integer>();
            for (User u : active) {
                int s = u.getBLSSlipGuid();
                if (s != 0 && seen.add(Integer.valueOf(s))) slips.add(Integer.valueOf(s));
            }
            int[] out = new int[slips.size()];
            for (int i = 0; i < out.length; i++) out[i] = slips.get(i).intValue();
            return out;
        }

        public BLS[] getBLSLicenses() {
            int[] slips = getBLSSlipGUIDs();
            BLS[] out = new BLS[slips.length];
            for (int i = 0; i < slips.length; i++) out[i] = new BLS(slips[i]);
            return out;
        }

        public int getNumUsersForBLSLicense(int slip) {
            int n = 0;
            for (User u : active) if (u.getBLSSlipGuid() == slip) n++;
            return n;
        }
    }

    // ---- security log -----------------------------------------------------------------------------

    /** The entries of one kind, oldest first. */
    public SecurityLogEntry[] getSecurityLog(SecurityLogEntry.EventType type) {
        List<SecurityLogEntry> out = new ArrayList<SecurityLogEntry>();
        AdminState st = state();
        synchronized (st) {
            for (AdminState.SecurityRecord r : st.securityLog) {
                if (type == null || r.eventID == type.getID()) out.add(new SecurityLogEntry(server, r));
            }
        }
        return out.toArray(new SecurityLogEntry[0]);
    }

    public static class SecurityLogEntry {
        private final Server server;
        private final AdminState.SecurityRecord r;

        SecurityLogEntry(Server server, AdminState.SecurityRecord r) { this.server = server; this.r = r; }

        /** The kinds of security events. */
        public static class EventType extends Code {
            private static final long serialVersionUID = 1L;
            private static final List<EventType> ALL = new ArrayList<EventType>();
            public static final EventType UNKNOWN = add("Unknown");
            public static final EventType LOGIN = add("Logon");
            public static final EventType LOGOUT = add("Logoff");
            public static final EventType ACCOUNT_SUSPENDED = add("Account suspended");
            public static final EventType ACCESS_TIMES_RESTRICTED = add("Access times restricted");
            public static final EventType NO_SUCH_LOGIN_NAME = add("No such logon name");
            public static final EventType LOGIN_FAILURE = add("Logon failure");
            public static final EventType PASSWORD_EXPIRED = add("Password expired");
            public static final EventType LOCKED_OUT = add("Locked out");
            public static final EventType POLICY_CHANGED = add("Policy changed");
            public static final EventType USER_GROUP_ADDED = add("User or group added");
            public static final EventType USER_GROUP_DROPPED = add("User or group deleted");
            public static final EventType USER_GROUP_EDITED = add("User or group edited");
            public static final EventType USER_GROUP_STATUS_CHANGED = add("User or group status changed");
            public static final EventType USER_GROUP_FORCED_LOGOUT = add("User forced to log off");
            public static final EventType USER_CHANGED = add("User changed");
            public static final EventType OBJECT_ACL_ADDED_OR_EDITED = add("Object access rights added or edited");
            public static final EventType OBJECT_ACL_DELETED = add("Object access rights deleted");
            public static final EventType OBJECT_ACL_ADDED_TO_OWNER = add("Object ownership given");
            public static final EventType OBJECT_ACL_DROPPED_FROM_OWNER = add("Object ownership dropped");
            public static final EventType OBJECT_ACL_ACQUIRED_OWNERSHIP = add("Object ownership acquired");
            public static final EventType CONTAINER_ACL_ADDED_OR_EDITED = add("Container access rights added or edited");
            public static final EventType CONTAINER_ACL_DELETED = add("Container access rights deleted");
            public static final EventType OBJECT_ACCESS_CHECKED = add("Object access checked");

            private EventType(int id, String name) { super(id, name); }

            private static EventType add(String name) {
                EventType t = new EventType(ALL.size(), name);
                ALL.add(t);
                return t;
            }

            public static EventType fromID(int id) { return id >= 0 && id < ALL.size() ? ALL.get(id) : UNKNOWN; }
        }

        /** Ids of an access check entry. */
        public static class AccessCheck {
            private final int classID, objectID;
            AccessCheck(int classID, int objectID) { this.classID = classID; this.objectID = objectID; }
            public int getClassID() { return classID; }
            public int getObjectID() { return objectID; }
            public String toString() { return classID + ":" + objectID; }
        }

        /** Ids of an object access-list entry. */
        public static class ObjectACL {
            private final int classID, objectID;
            ObjectACL(int classID, int objectID) { this.classID = classID; this.objectID = objectID; }
            public int getClassID() { return classID; }
            public int getObjectID() { return objectID; }
            public String toString() { return classID + ":" + objectID; }
        }

        /** Ids of a container access-list entry. */
        public static class ContainerACL {
            private final int classID, containerID, objectID;
            ContainerACL(int classID, int containerID, int objectID) { this.classID = classID; this.containerID = containerID; this.objectID = objectID; }
            public int getClassID() { return classID; }
            public int getContainerID() { return containerID; }
            public int getObjectID() { return objectID; }
            public String toString() { return classID + ":" + containerID + ":" + objectID; }
        }

        /** The user or group an account entry is about. */
        public static class UserGroup {
            private final int id;
            UserGroup(int id) { this.id = id; }
            public int getUserGroupID() { return id; }
            public String toString() { return String.valueOf(id); }
        }

        /** The machine an event came from. */
        public static class Workstation {
            private final int id;
            private final String name;
            Workstation(int id, String name) { this.id = id; this.name = name; }
            public int getID() { return id; }
            public String getName() { return name; }
            public String toString() { return name; }
        }

        private EventType type() { return EventType.fromID(r.eventID); }

        public User getUser() { return r.userID < 0 ? null : server.findUser(r.userID); }
        public DateTime getTimestamp() { return new DateTime(r.time); }
        public boolean isFailure() { return r.failure; }
        public String getObjectDisplayText() { return r.text; }
        public Workstation getWorkstation() { return new Workstation(r.workstationID, r.workstation); }

        public UserGroup getUserGroup() {
            EventType t = type();
            return t == EventType.USER_GROUP_ADDED || t == EventType.USER_GROUP_DROPPED || t == EventType.USER_GROUP_EDITED
                    || t == EventType.USER_GROUP_STATUS_CHANGED || t == EventType.USER_GROUP_FORCED_LOGOUT
                    || t == EventType.USER_CHANGED ? new UserGroup(r.objectID) : null;
        }

        public ObjectACL getObjectACL() {
            EventType t = type();
            return t == EventType.OBJECT_ACL_ADDED_OR_EDITED || t == EventType.OBJECT_ACL_DELETED
                    || t == EventType.OBJECT_ACL_ADDED_TO_OWNER || t == EventType.OBJECT_ACL_DROPPED_FROM_OWNER
                    || t == EventType.OBJECT_ACL_ACQUIRED_OWNERSHIP ? new ObjectACL(r.classID, r.objectID) : null;
        }

        public ContainerACL getContainerACL() {
            EventType t = type();
            return t == EventType.CONTAINER_ACL_ADDED_OR_EDITED || t == EventType.CONTAINER_ACL_DELETED
                    ? new ContainerACL(r.classID, r.containerID, r.objectID) : null;
        }

        public AccessCheck getAccessCheck() {
            return type() == EventType.OBJECT_ACCESS_CHECKED ? new AccessCheck(r.classID, r.objectID) : null;
        }

        public String toString() {
            return getTimestamp().toISO8601String() + " " + type().getName() + (r.failure ? " (failed) " : " ") + r.text;
        }
    }
}
