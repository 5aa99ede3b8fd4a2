/*
 * A read-only view of a server group built around com.starteam.Group: name, ID, deletion state and
 * membership queries are forwarded to the wrapped object, with RuntimeExceptions converted by
 * Server.wrap. Instances are obtained through the static wrap, which hands the wrapped server, two
 * Class objects and the group to Server.cloak. The Class objects are loaded lazily on first use
 * and kept in static fields. fetchMemberUserIDs has a side effect besides returning IDs: it
 * records each fetched member in the shared Server.m_principals map keyed by user ID.
 */
package com.caltalix.starteam;

public class Group extends CacheRef {
   protected com.starteam.Group m_wrap = null;
   /**
    * classGroup and classStarteamGroup stay null until the first call to wrap fills them through
    * loadClass.
    */
   static Class classGroup;
   static Class classStarteamGroup;

   protected Group(com.starteam.Group group) {
      super(null);
      this.m_wrap = group;
   }

   public com.starteam.Group unwrap() {
      return m_wrap;
   }

   /**
    * A null array gives an empty array, not null; null entries stay null because the single-item
    * wrap maps null to null, so {g1, null} becomes {wrap(g1), null}.
    */
   static Group[] wrap(com.starteam.Group[] groups) {
      if (groups == null) {
         return new Group[0];
      }
      Group[] wrapped = new Group[groups.length];
      for (int i = 0; i < groups.length; ++i) {
         wrapped[i] = wrap(groups[i]);
      }
      return wrapped;
   }

   public static Group wrap(com.starteam.Group group) {
      try {
         // The null check must come first because the group's own getServer supplies the server;
         // the result of Server.cloak is cast to Group.
         return group == null?null:(Group) Server.cloak(Server.wrap(group.getServer()), classGroup == null?(classGroup = loadClass("com.caltalix.starteam.Group")):classGroup, classStarteamGroup == null?(classStarteamGroup = loadClass("com.starteam.Group")):classStarteamGroup, group);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Group copy() {
      try {
         return wrap(unwrap().copy());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isEqualTo(Group group) {
      try {
         return unwrap().isEqualTo(group == null?null:group.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Server getServer() {
      try {
         return Server.wrap(unwrap().getServer());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getID() {
      try {
         return unwrap().getID();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int[] fetchMemberUserIDs(boolean includeSubGroups) {
      try {
         com.starteam.User[] users = unwrap().fetchMembers(includeSubGroups);
         // Each member is stored under its ID, replacing any earlier entry for that ID; the IDs
         // are then copied out in the order fetchMembers returned them.
         for (int i = 0; i < users.length; ++i) {
            Server.m_principals.put(new Integer(users[i].getID()), users[i]);
         }
         int[] ids = new int[users.length];
         for (int i = 0; i < users.length; ++i) {
            ids[i] = users[i].getID();
         }
         return ids;
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isMember(int userID) {
      try {
         // The user is looked up by ID on the group's own server and handed to isMember with no
         // check on the lookup result.
         com.starteam.User user = unwrap().getServer().findUser(userID);
         return unwrap().isMember(user);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String getName() {
      try {
         return unwrap().getName();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isDeleted() {
      try {
         return unwrap().isDeleted();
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

   public boolean equals(Object other) {
      try {
         // A GroupAccount over the same starteam group is not equal to a Group, since neither
         // class extends the other.
         if (!(other instanceof Group)) {
            return false;
         }
         return unwrap().equals(((Group) other).unwrap());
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

   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes a NoClassDefFoundError carrying the ClassNotFoundException as
         // its cause; being an Error, it is not caught by the RuntimeException handlers in wrap.
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
   }
}
