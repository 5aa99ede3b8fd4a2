// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Import mode of a connection: once enabled, commands are recorded as done by the given user at
 * the given time (read with commandUser / commandTime by the objects that record them).
 */
public class ImpersonateUser {
    private static final Map<Server, ImpersonateUser> ACTIVE = new WeakHashMap<Server, ImpersonateUser>();

    private final Server server;
    private boolean enabled;
    private DateTime time;
    private User user;
    private User context;

    public ImpersonateUser(Server server) { this.server = server; }

    /** Turns import mode on. */
    public void enableImpersonation() {
        enabled = true;
        synchronized (ACTIVE) { ACTIVE.put(server, this); }
    }

    public void setCommandTime(DateTime t) { time = t; }
    public void setCommandUser(User u) { user = u; }
    /** Runs the following commands in the context of the user (null: back to the logged-on user). */
    public void switchContext(User u) { context = u; }

    private static ImpersonateUser active(Server s) {
        synchronized (ACTIVE) {
            ImpersonateUser i = ACTIVE.get(s);
            return i != null && i.enabled ? i : null;
        }
    }

    /** The user commands of the server are recorded for, or null when not in import mode. */
    static User commandUser(Server s) {
        ImpersonateUser i = active(s);
        return i == null ? null : i.context != null ? i.context : i.user;
    }

    /** The time commands of the server are recorded at, or null when not in import mode. */
    static DateTime commandTime(Server s) {
        ImpersonateUser i = active(s);
        return i == null ? null : i.time;
    }
}
