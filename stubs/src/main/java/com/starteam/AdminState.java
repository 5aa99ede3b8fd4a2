// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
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
        EventHandlerInfo mpx = new EventHandlerInfo("CaltalixMPX Transmitter", "Transmits server events to the message broker");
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

    /** One security log entry. */
    static class SecurityRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        long time;
        int eventID, userID, classID, objectID, containerID, workstationID;
        boolean failure;
        String text, workstation;
    }
}
