// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.CacheAgentListener;
import com.starteam.events.ServerCommandEvent;
import com.starteam.events.ServerCommandListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the commands the stand-in server runs: listeners hear each start and end, and when
 * switched on, one line per command goes to the console or a file. The stand-in has no cache
 * agents, so cache agent listeners are kept but never called.
 */
public final class NetMonitor {
    private static final List<ServerCommandListener> COMMAND_LISTENERS = new ArrayList<ServerCommandListener>();
    private static final List<CacheAgentListener> CACHE_LISTENERS = new ArrayList<CacheAgentListener>();
    private static PrintStream out;
    private static int running;
    private static int count;

    private NetMonitor() { }

    public static synchronized void onConsole() { close(); out = System.out; }

    public static synchronized void onFile(File file) {
        close();
        try {
            out = new PrintStream(new FileOutputStream(file, true), true);
        } catch (IOException e) {
            throw new com.starteam.exceptions.SDKRuntimeException("Cannot write the monitor file " + file, e);
        }
    }

    /** Stops writing lines. */
    public static synchronized void kill() { close(); }

    private static void close() {
        if (out != null && out != System.out) out.close();
        out = null;
    }

    public static synchronized void println(String message) { if (out != null) out.println(message); }

    public static synchronized int getRunningCommandCount() { return running; }

    public static synchronized void addServerCommandListener(ServerCommandListener l) { if (l != null && !COMMAND_LISTENERS.contains(l)) COMMAND_LISTENERS.add(l); }
    public static synchronized void removeServerCommandListener(ServerCommandListener l) { COMMAND_LISTENERS.remove(l); }
    public static synchronized void addCacheAgentListener(CacheAgentListener l) { if (l != null && !CACHE_LISTENERS.contains(l)) CACHE_LISTENERS.add(l); }
    public static synchronized void removeCacheAgentListener(CacheAgentListener l) { CACHE_LISTENERS.remove(l); }

    /** Reports a command the server ran: start and end (or error) events and a monitor line. */
    static void command(Server server, String name, long millis, Throwable error) {
        List<ServerCommandListener> ls;
        int id;
        synchronized (NetMonitor.class) {
            id = ++count;
            running++;
            ls = new ArrayList<ServerCommandListener>(COMMAND_LISTENERS);
        }
        try {
            ServerCommandEvent start = new ServerCommandEvent(server, server, null, server.getLoggedInUserID(), id, id, name,
                    0, 0, 0, false, true, null, 0, false, null, 0, 0);
            for (ServerCommandListener l : ls) l.start(start);
            ServerCommandEvent end = new ServerCommandEvent(server, server, null, server.getLoggedInUserID(), id, id, name,
                    0, 0, millis, true, error == null, error, 0, false, null, 0, 0);
            for (ServerCommandListener l : ls) {
                if (error == null) l.end(end);
                else l.error(end);
            }
        } finally {
            synchronized (NetMonitor.class) { running--; }
        }
        println("Command: " + name + " Time: " + millis + " millis" + (error == null ? "" : " Error: " + error.getMessage()));
    }
}
