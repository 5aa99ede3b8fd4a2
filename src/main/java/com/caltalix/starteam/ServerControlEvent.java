/*
 * Presents a library server control event as a java.util.EventObject of this package, with the
 * wrapped event kept in m_wrap. getSource, toString, equals and hashCode forward to the wrapped
 * event, and getServer wraps its server with Server.wrap. Each method converts RuntimeExceptions
 * through Server.wrap.
 */
package com.caltalix.starteam;

import java.util.EventObject;

/**
 * ServerControlEvent objects are given to ServerControlListeners when
 * servers are started or stopped.
 */                                 

public class ServerControlEvent extends EventObject {

   private static final long serialVersionUID = -1769191190651972796L;

   protected com.starteam.events.ServerControlEvent m_wrap = null;


   public com.starteam.events.ServerControlEvent unwrap() {
      return m_wrap;
   }

   protected ServerControlEvent(com.starteam.events.ServerControlEvent wrap) {
      // EventObject rejects a null source, so a non-null empty string is passed. getSource below
      // is overridden to report the wrapped event's source instead.
      super("");
      m_wrap = wrap;
   }

   public static ServerControlEvent wrap(com.starteam.events.ServerControlEvent wrap) {
      try {
         // A null library event gives null rather than an event around null.
         return (wrap == null) ? null : new ServerControlEvent(wrap);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }
   
   public Server getServer() {
      try {
         return Server.wrap(unwrap().getServer());
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Object getSource() {
      try {
         return unwrap().getSource();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String toString() {
      try {
         return unwrap().toString();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object object) {
      try {
         if(!(object instanceof ServerControlEvent))
            return false;
         return unwrap().equals(((ServerControlEvent)object).unwrap());
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode() {
      try {
         return unwrap().hashCode();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   
}
