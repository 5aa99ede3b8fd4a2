/*
 * A ServerCommandListener with empty start, end and error methods, so a subclass overrides only
 * the callbacks it needs.
 */
package com.caltalix.starteam.vts.comm;

public abstract class ServerCommandAdapter implements ServerCommandListener {
   // Methods
   public void start(ServerCommandEvent event) {
   }
   public void end(ServerCommandEvent event) {
   }
   public void error(ServerCommandEvent event) {
   }
}
