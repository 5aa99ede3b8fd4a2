/*
 * Static front for the library NetMonitor. The switch, output and command-count methods forward
 * directly. Listener registration wraps each caller's listener in an adapter and keeps that
 * adapter in a table, so the same object can be removed later. The hooks startCommand, read and
 * endCommand keep one running tally of the current command's name, start time and byte count, and
 * print it through println when the command ends.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.CacheAgentListener;
import com.caltalix.starteam._private_.notify.CacheAgentListenerImpl;
import com.caltalix.starteam._private_.notify.ServerCommandListenerImpl;

import java.io.File;
import java.util.Hashtable;

public class NetMonitor {
   // Constructors
   NetMonitor(Command cmd) {
   }

   // Static methods
   public static synchronized void on() {
      // on behaves exactly like onConsole.
      com.starteam.NetMonitor.onConsole();
   }
   public static synchronized void onConsole() {
      com.starteam.NetMonitor.onConsole();
   }
   public static synchronized void onFile(File outputFile) {
      com.starteam.NetMonitor.onFile(outputFile);
   }
   public static synchronized void kill() {
      com.starteam.NetMonitor.kill();
   }
   public static void println(String message) {
      com.starteam.NetMonitor.println(message);
   }
   public static synchronized int getRunningCommandCount() {
      return com.starteam.NetMonitor.getRunningCommandCount();
   }
   // Hooks of the wire layer (CommandMacro, Command, ReceiveCommandFile): one line per command
   // with its name, time and the bytes read.
   private static String m_command = null;
   private static long m_start = 0;
   private static int m_got = 0;
   /**
    * Only one command is tracked at a time, and each call resets the tally. The name keeps only
    * the text after the last dot: "a.b.GetFolders" becomes "GetFolders", and with no dot
    * lastIndexOf gives -1, so the whole string is kept.
    */
   static synchronized void startCommand(String cmd, int id) {
      m_command = cmd.substring(cmd.lastIndexOf('.') + 1);
      m_start = System.currentTimeMillis();
      m_got = 0;
   }
   static synchronized void read(int n) {
      m_got += n;
   }
   static synchronized void endCommand() {
      // For example, a command started at 1000 ms, ended at 1250 ms, with reads of 100 and 200,
      // prints "Start: GetFolders Time: 250 millis Got: 300 bytes".
      println("Start: " + m_command + " Time: " + (System.currentTimeMillis() - m_start) + " millis Got: " + m_got + " bytes");
   }
   private static Hashtable m_listeners = new Hashtable();
   public static synchronized void addServerCommandListener(ServerCommandListener listener) {
      // A listener already in the table is ignored, so each one is registered with the library
      // only once. A null listener makes Hashtable throw NullPointerException.
      if (m_listeners.containsKey(listener)) { return; }
      ServerCommandListenerImpl cl = new ServerCommandListenerImpl(listener);
      m_listeners.put(listener, cl);
      com.starteam.NetMonitor.addServerCommandListener(cl);
   }
   public static synchronized void removeServerCommandListener(ServerCommandListener listener) {
      ServerCommandListenerImpl cl = null;
      if (m_listeners.containsKey(listener)) {
         // The stored adapter must be passed on, because a newly built one would not be the object
         // the library holds.
         cl = (ServerCommandListenerImpl) m_listeners.remove(listener);
      }
      com.starteam.NetMonitor.removeServerCommandListener(cl);
   }
   private static Hashtable m_CAlisteners = new Hashtable();
   public static synchronized void addCacheAgentListener(CacheAgentListener listener) {
      if (m_CAlisteners.containsKey(listener)) { return; }
      CacheAgentListenerImpl cal = new CacheAgentListenerImpl(listener);
      m_CAlisteners.put(listener, cal);
      com.starteam.NetMonitor.addCacheAgentListener(cal);
   }
   public static synchronized void removeCacheAgentListener(CacheAgentListener listener) {
      CacheAgentListenerImpl cal = null;
      if (m_CAlisteners.containsKey(listener)) {
         cal = (CacheAgentListenerImpl) m_CAlisteners.remove(listener);
      }
      com.starteam.NetMonitor.removeCacheAgentListener(cal);
   }
}
