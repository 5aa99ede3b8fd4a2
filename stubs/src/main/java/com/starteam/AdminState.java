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
    final List<Object[]> securityLog = new ArrayList<Object[]>(); // {time(Long), eventID, userID, failure(Boolean), text, classID, objectID, containerID}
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
        securityLog.add(new Object[] {Long.valueOf(System.currentTimeMillis()), Integer.valueOf(type.getID()),
                Integer.valueOf(userID), Boolean.valueOf(failure), text, Integer.valueOf(classID),
                Integer.valueOf(objectID), Integer.valueOf(containerID)});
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
}
