/*
 * Callbacks for the start, end and error of a server command, each given a ServerCommandEvent.
 * NetMonitor registers implementations with the library through adapter objects.
 */
package com.caltalix.starteam.vts.comm;

import java.util.EventListener;

public interface ServerCommandListener extends EventListener {
   // Methods
   public void start(com.caltalix.starteam.vts.comm.ServerCommandEvent event);
   public void end(com.caltalix.starteam.vts.comm.ServerCommandEvent event);
   public void error(com.caltalix.starteam.vts.comm.ServerCommandEvent event);
}
