/*
 * Unchecked wrapper around a com.starteam.exceptions.CommandException. wrap builds it, and
 * getMessage, toString, getIOException, equals and hashCode forward to the wrapped exception
 * through unwrap.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;

public class CommandException extends RuntimeException {
   // Constants
   private static final long serialVersionUID = 1221560649830918733L;
   // Attributes
   protected com.starteam.exceptions.CommandException m_wrap = null;

   // Wrapper & unwrapper
   public static CommandException wrap(com.starteam.exceptions.CommandException toWrap) {
      // A library ConnectionException is routed to the ConnectionException wrapper so callers can
      // catch the more specific type. A null argument fails instanceof and reaches the null check
      // below, which returns null.
      if (toWrap instanceof com.starteam.exceptions.ConnectionException) { return ConnectionException.wrap((com.starteam.exceptions.ConnectionException) toWrap);
      }
      return (toWrap == null) ? null : new CommandException(toWrap);
   }
   public com.starteam.exceptions.CommandException unwrap() {
      return m_wrap;
   }
   protected CommandException(com.starteam.exceptions.CommandException wrap) {
      // The superclass message is left null because getMessage is overridden to read from the
      // wrapped exception.
      super((String) null);
      m_wrap = wrap;
   }

   // Methods
   public IOException getIOException() {
      return unwrap().getIOException();
   }
   public String getMessage() {
      return unwrap().getMessage();
   }
   public String toString() {
      return unwrap().toString();
   }
   static CommandException forError(IOException cause) {
      return null;
   }
   protected CommandException(IOException cause) {
   }
   public boolean equals(Object obj) {
      if (obj instanceof CommandException) { return unwrap().equals(((CommandException) obj).unwrap());
      } else {
         return false;
      }
   }
   public int hashCode() {
      return unwrap().hashCode();
   }
}
