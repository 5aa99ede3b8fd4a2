/*
 * Wraps a library ConnectionException as a subtype of this package's CommandException and exposes
 * the reconnect attempt count and reconnect exceptions held by the wrapped object. Instances come
 * only from wrap, which CommandException.wrap also calls.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam._PrivateMethods_;

import java.io.IOException;

public class ConnectionException extends CommandException {
   // Constants
   private static final long serialVersionUID = -6519479837250827882L;

   // Wrapper & unwrapper
   private ConnectionException(com.starteam.exceptions.ConnectionException wrap) {
      // The cast selects the superclass constructor that stores the wrapped exception in m_wrap.
      // unwrapCnnct later casts that field back to the connection type.
      super((com.starteam.exceptions.CommandException) wrap);
   }
   public static ConnectionException wrap(com.starteam.exceptions.ConnectionException toWrap) {
      return (toWrap == null) ? null : new ConnectionException(toWrap);
   }
   com.starteam.exceptions.ConnectionException unwrapCnnct() {
      return (com.starteam.exceptions.ConnectionException) this.m_wrap;
   }

   // Methods
   public int getReconnectAttemptCount() {
      return unwrapCnnct().getReconnectAttemptCount();
   }
   public IOException[] getReconnectExceptions() {
      return unwrapCnnct().getReconnectExceptions();
   }
   public void addReconnectException(IOException exception) {
      // The new IOException is handed, together with the wrapped exception, to a helper from
      // _PrivateMethods_; this wrapper does not store it.
      _PrivateMethods_.MyTypedResourceImpl tib = new _PrivateMethods_.MyTypedResourceImpl();
      tib.addRE(this.unwrapCnnct(), exception);
   }
   static ConnectionException get(Exception e) {
      return null;
   }
   public boolean equals(Object obj) {
      if (obj instanceof ConnectionException) { return unwrap().equals(((ConnectionException) obj).unwrap());
      } else {
         return false;
      }
   }
   public int hashCode() {
      return unwrap().hashCode();
   }
}
