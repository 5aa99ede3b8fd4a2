// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
// Internal class of the stand-in: the administration state of one repository (part 2), saved with it.
package com.starteam;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server configuration, system policy, server lock state, server and purge logs, security log,
 * access control lists, command statistics, named options, event handlers and hives of one
 * repository. Kept in Repository.admin and saved with it.
 */
class AdminState implements Serializable {
    private static final long serialVersionUID = 1L;

    ServerConfiguration configuration = new ServerConfiguration((ServerConfiguration) null);
    SystemPolicy policy = new SystemPolicy((SystemPolicy) null);
    int lockStatus = ServerAdministration.ServerLockStatus.UNLOCKED.getID();
    boolean running = true;
    final List<String[]> serverLog = new ArrayList<String[]>();   // {time, level, text}
    final List<String[]> purgeLog = new ArrayList<String[]>();
    final List<SecurityRecord> securityLog = new ArrayList<SecurityRecord>();
    final List<String> workstations = new ArrayList<String>();   // index + 1 is the workstation id
    final Map<String, List<int[]>> acls = new LinkedHashMap<String, List<int[]>>(); // {principalID, isGroup, granted, flags...}
    final Map<String, long[]> commandStats = new LinkedHashMap<String, long[]>(); // name -> {count, total ms, max ms}
    final Map<String, String> namedOptions = new LinkedHashMap<String, String>();
    final Map<String, EventHandlerInfo> eventHandlers = new LinkedHashMap<String, EventHandlerInfo>();
    final List<HiveInfo> hives = new ArrayList<HiveInfo>();
    int nextHiveID = 1;
    int purgeStatus = PurgeController.Status.READY.getValue();

    AdminState() {
        // A new server's settings, each within the range the admin tool accepts.
        configuration.setLogonTimeout(60);
        configuration.setSMTPPort(25);
        configuration.setDBPooledConnections(5);
        configuration.setVaultCacheMaxSize(20);
        configuration.setVaultLockTimeLimit(60);
        configuration.setVaultCacheRefreshInterval(5);
        EventHandlerInfo mpx = new EventHandlerInfo("CaltalixMPX Transmitter", "Transmits server events to the message broker");
        // Each handler names its default profiles (the admin tool reads them as strings); none yet.
        mpx.putProperty("ServerDefault", "");
        mpx.putProperty("ClientDefault", "");
        eventHandlers.put(mpx.getName(), mpx);
    }

    /** The state of the server's repository. */
    static AdminState of(Server server) {
        return server.repo().admin();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Adds a line to the server log (level "Info", "Warning" or "Error"). Saved with the next change. */
    synchronized void log(String level, String text) {
        serverLog.add(new String[] {now(), level, text});
    }

    synchronized void purgeLog(String level, String text) {
        purgeLog.add(new String[] {now(), level, text});
    }

    /** Adds a security log entry. */
    synchronized void security(ServerAdministration.SecurityLogEntry.EventType type, int userID, boolean failure,
                               String text, int classID, int objectID, int containerID) {
        String ws = com.starteam.util.Platform.getMachineName();
        if (!workstations.contains(ws)) workstations.add(ws);
        SecurityRecord r = new SecurityRecord();
        r.time = System.currentTimeMillis();
        r.eventID = type.getID();
        r.userID = userID;
        r.failure = failure;
        r.text = text;
        r.classID = classID;
        r.objectID = objectID;
        r.containerID = containerID;
        r.workstationID = workstations.indexOf(ws) + 1;
        r.workstation = ws;
        securityLog.add(r);
    }

    /** Counts one run of a command and its time. */
    synchronized void command(String name, long millis) {
        long[] s = commandStats.get(name);
        if (s == null) {
            s = new long[3];
            commandStats.put(name, s);
        }
        s[0]++;
        s[1] += millis;
        s[2] = Math.max(s[2], millis);
    }

    /**
     * Applies the policy and the server lock to a logon of user record u (called by Server.logOn
     * before it accepts or refuses the password): a locked-out account and, while the server is
     * locked, any account outside the built-in groups are refused; a wrong password is counted
     * and at the policy's limit locks the account out; a good one clears the count.
     */
    static void logon(Server server, Repository.Rec u, boolean passwordOK) {
        Repository repo = server.repo();
        AdminState st = repo.admin();
        String name = u.str("LogOnName");
        if (u.flag("LockedOut")) {
            long at = u.lng("LockedOutAt");
            int minutes = st.policy.getFailedLoginLockout();
            if (minutes != Integer.MAX_VALUE && System.currentTimeMillis() - at >= minutes * 60000L) {
                u.put("LockedOut", Boolean.FALSE);
                u.put("FailedLogons", null);
            } else {
                st.security(ServerAdministration.SecurityLogEntry.EventType.LOCKED_OUT, u.id, true, name, 0, u.id, 0);
                repo.save();
                throw new com.starteam.exceptions.LogonException("The account " + name + " is locked out.", true);
            }
        }
        if (passwordOK && st.lockStatus != ServerAdministration.ServerLockStatus.UNLOCKED.getID() && !administrator(server.findUser(u.id))) {
            repo.save();
            throw new com.starteam.exceptions.LogonException("The server is locked; only administrators can log on.", true);
        }
        if (!passwordOK) {
            int failed = u.num("FailedLogons") + 1;
            u.put("FailedLogons", Integer.valueOf(failed));
            st.security(ServerAdministration.SecurityLogEntry.EventType.LOGIN_FAILURE, u.id, true, name, 0, u.id, 0);
            if (failed >= st.policy.getFailedLoginLimit()) {
                u.put("LockedOut", Boolean.TRUE);
                u.put("LockedOutAt", Long.valueOf(System.currentTimeMillis()));
                st.security(ServerAdministration.SecurityLogEntry.EventType.LOCKED_OUT, u.id, true, name, 0, u.id, 0);
            }
            repo.changed(u, Repository.CHANGED, u);
            return;
        }
        u.put("FailedLogons", null);
        st.security(ServerAdministration.SecurityLogEntry.EventType.LOGIN, u.id, false, name, 0, u.id, 0);
        if (!st.running) {
            st.running = true;
            st.log("Info", "Server started");
        }
    }

    /** A logon name nobody has. */
    static void unknownLogon(Server server, String name) {
        Repository repo = server.repo();
        repo.admin().security(ServerAdministration.SecurityLogEntry.EventType.NO_SUCH_LOGIN_NAME, -1, true, name, 0, 0, 0);
        repo.save();
    }

    /** Whether the user is in a built-in group other than All Users. */
    static boolean administrator(User user) {
        if (user == null) return false;
        for (Group g : user.getGroups()) if (g.isBuiltin() && g.getID() != Group.ALL_USERS.getID()) return true;
        return false;
    }

    /** Checks a new password against the system policy; a refused one raises an exception. */
    static void checkPassword(Server server, String password) {
        String why = server.repo().admin().policy.checkPassword(password);
        if (why != null) throw new com.starteam.exceptions.SDKRuntimeException(why);
    }

    /** One security log entry. */
    static class SecurityRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        long time;
        int eventID, userID, classID, objectID, containerID, workstationID;
        boolean failure;
        String text, workstation;
    }
}
