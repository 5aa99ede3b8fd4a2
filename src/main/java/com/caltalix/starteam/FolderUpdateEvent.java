/*
 * Adapts a com.starteam folder-update event into a java.util.EventObject subtype whose folder
 * accessors return wrapped Folder objects. Instances come either from wrap, around an existing
 * event, or from the public constructor, which builds a new com.starteam event from the two
 * folders' underlying objects. Each delegating method forwards to the held event and passes any
 * RuntimeException through Server.wrap before rethrowing. Equality and hashing also defer to the
 * held event, so two wrappers over equal events compare equal.
 */
package com.caltalix.starteam;

import java.util.EventObject;

public class FolderUpdateEvent extends EventObject {
   private static final long serialVersionUID = 5973789164786450876L;

   /**
    * Set once by a constructor; all other methods reach it through unwrap.
    */
   protected com.starteam.events.FolderUpdateEvent m_wrap = null;

   public com.starteam.events.FolderUpdateEvent unwrap() {
      return m_wrap;
   }

   protected FolderUpdateEvent(com.starteam.events.FolderUpdateEvent event) {
      // getSource is overridden, so the empty-string source given here is never what callers see.
      super("");
      this.m_wrap = event;
   }

   public static FolderUpdateEvent wrap(com.starteam.events.FolderUpdateEvent event) {
      try {
         // A null event yields null rather than a wrapper, so callers must check the result.
         return event == null ? null : new FolderUpdateEvent(event);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Folder getNewFolder() {
      try {
         return Folder.wrap(unwrap().getNewFolder());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Folder getOldFolder() {
      try {
         return Folder.wrap(unwrap().getOldFolder());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Returns the wrapped event's source, replacing the placeholder passed to super.
    */
   public Object getSource() {
      try {
         return unwrap().getSource();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String toString() {
      try {
         return unwrap().toString();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public FolderUpdateEvent(Folder firstFolder, Folder secondFolder) {
      // EventObject rejects a null source; the real source comes from the wrapped event
      super("");

      try {
         // A null Folder is passed on as null instead of failing here.
         this.m_wrap = new com.starteam.events.FolderUpdateEvent(firstFolder == null ? null : firstFolder.unwrapFldr(),
                                                                 secondFolder == null ? null : secondFolder.unwrapFldr());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object other) {
      try {
         // instanceof also rejects null, so equals(null) is false without touching the wrapped
         // event.
         if (!(other instanceof FolderUpdateEvent)) {
            return false;
         }
         return unwrap().equals(((FolderUpdateEvent) other).unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode() {
      try {
         return unwrap().hashCode();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }
}
