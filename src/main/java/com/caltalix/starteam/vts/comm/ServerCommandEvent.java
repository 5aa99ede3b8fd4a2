/*
 * Wraps a library ServerCommandEvent as a java.util.EventObject. Each getter forwards to the
 * wrapped event, and getType and getServer wrap their results in this package's Type and Server
 * classes. equals and hashCode compare the wrapped events. wrap returns null for null and
 * otherwise a new wrapper.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;

import java.util.EventObject;

public class ServerCommandEvent extends EventObject {
   // Constants
   private static final long serialVersionUID = -5458295081234555578L;
   // Attributes
   protected com.starteam.events.ServerCommandEvent m_wrap = null;

   // Wrapper & unwrapper methods
   public com.starteam.events.ServerCommandEvent unwrap() {
      return m_wrap;
   }
   protected ServerCommandEvent(com.starteam.events.ServerCommandEvent wrap) {
      // EventObject throws IllegalArgumentException for a null source, so an empty string is
      // passed here. getSource is overridden to return the wrapped event's own source instead.
      super("");
      m_wrap = wrap;
   }
   public static ServerCommandEvent wrap(com.starteam.events.ServerCommandEvent toWrap) {
      return (toWrap == null) ? null : new ServerCommandEvent(toWrap);
   }

   // Methods
   public int getSessionID() {
      return unwrap().getSessionID();
   }
   public int getCommandCount() {
      return unwrap().getCommandCount();
   }
   public int getCommandID() {
      return unwrap().getCommandID();
   }
   public String getCommandName() {
      return unwrap().getCommandName();
   }
   public long getBytesSent() {
      return unwrap().getBytesSent();
   }
   public long getBytesReceived() {
      return unwrap().getBytesReceived();
   }
   public long getCommandTime() {
      return unwrap().getCommandTime();
   }
   public boolean isCommandFinished() {
      return unwrap().isCommandFinished();
   }
   public boolean isSuccessful() {
      return unwrap().isSuccessful();
   }
   public Throwable getError() {
      return unwrap().getError();
   }
   public int getPendingCommandCount() {
      return unwrap().getPendingCommandCount();
   }
   public Object getSource() {
      return unwrap().getSource();
   }
   public String toString() {
      return unwrap().toString();
   }
   public boolean isPropertyFetchTriggered() {
      return unwrap().isPropertyFetchTriggered();
   }
   public String getPropertyNameBeingFetched() {
      return unwrap().getPropertyNameBeingFetched();
   }
   public Type getType() {
      return Type.wrap(unwrap().getType());
   }
   public Server getServer() {
      return Server.wrap(unwrap().getServer());
   }
   public int getItemsSoFar() {
      return unwrap().getItemsSoFar();
   }
   public int getItemsExpected() {
      return unwrap().getItemsExpected();
   }
   /**
    * Only another ServerCommandEvent wrapper can match, by its wrapped event. hashCode uses the
    * same wrapped event, which keeps the two consistent.
    */
   public boolean equals(Object obj) {
      if (obj instanceof ServerCommandEvent) {
         return unwrap().equals(((ServerCommandEvent) obj).unwrap());
      } else {
         return false;
      }
   }
   public int hashCode() {
      return unwrap().hashCode();
   }
   ServerCommandEvent(NetMonitor source, boolean start, Throwable e) {
      super(source);
   }
}
