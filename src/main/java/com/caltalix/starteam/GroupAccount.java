/*
 * An editable administrative view of a server group, wrapping com.starteam.Group as Group does but
 * exposing name, description, parent, permissions, sub-groups, users, update and remove. Wrappers
 * come from the static wrap through Server.cloak, or from the public constructor, which creates a
 * new starteam group for a given server. Setters and permission methods act on the wrapped object;
 * update then calls the wrapped update and records the group in the shared Server.m_principals map
 * under its ID. Permissions are given as int flags that Server.getPermissions expands into a
 * PermissionCollection, whose items are checked, added or removed one by one.
 */
package com.caltalix.starteam;

import com.starteam.PermissionCollection;

public class GroupAccount extends CacheRef {
   protected com.starteam.Group m_wrap = null;
   /**
    * Computed once during class initialization from the built-in all-users group; an exception
    * there stops GroupAccount from initializing at all.
    */
   public static final int ID_ALL_USERS = com.starteam.Group.ALL_USERS.getID();
   static Class classGroupAccount;
   static Class classStarteamGroup;

   protected GroupAccount(com.starteam.Group group) {
      super(null);
      this.m_wrap = group;
   }

   public static GroupAccount wrap(com.starteam.Group group) {
      try {
         // Same pattern as Group.wrap but casting to GroupAccount; the starteam Class object is
         // cached in this class's own static field, separate from the one in Group.
         return group == null?null:(GroupAccount) Server.cloak(Server.wrap(group.getServer()), classGroupAccount == null?(classGroupAccount = loadClass("com.caltalix.starteam.GroupAccount")):classGroupAccount, classStarteamGroup == null?(classStarteamGroup = loadClass("com.starteam.Group")):classStarteamGroup, group);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public com.starteam.Group unwrap() {
      return m_wrap;
   }

   /**
    * A null array gives an empty array; null entries stay null.
    */
   static GroupAccount[] wrap(com.starteam.Group[] groups) {
      if (groups == null) {
         return new GroupAccount[0];
      }
      GroupAccount[] accounts = new GroupAccount[groups.length];
      for (int i = 0; i < groups.length; ++i) {
         accounts[i] = wrap(groups[i]);
      }
      return accounts;
   }

   public GroupAccount copy() {
      try {
         return wrap(unwrap().copy());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public GroupAccount(Server server) {
      super(null);

      try {
         // A null Server is passed on as null rather than rejected here.
         this.m_wrap = new com.starteam.Group(server == null?null:server.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isNew() {
      try {
         return unwrap().isNew();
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

   public int getID() {
      try {
         return unwrap().getID();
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

   public void setName(String name) {
      try {
         unwrap().setName(name);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String getFullName() {
      try {
         return unwrap().getFullName();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String getDescription() {
      try {
         return unwrap().getDescription();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDescription(String description) {
      try {
         unwrap().setDescription(description);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isRoot() {
      try {
         return unwrap().isRoot();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public GroupAccount getParent() {
      try {
         return wrap(unwrap().getParent());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setParent(GroupAccount account) {
      try {
         unwrap().setParent(account == null?null:account.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getPermissionsFlags() {
      try {
         _PrivateMethods_.MyTypedResourceImpl resource = new _PrivateMethods_.MyTypedResourceImpl();
         // Flags are read through a _PrivateMethods_.MyTypedResourceImpl created fresh on each
         // call, given the wrapped group.
         return resource.getPermissions(unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean hasPermission(int flags) {
      try {
         // Every expanded permission must be held: the loop returns false at the first missing
         // one, and if the flags expand to an empty collection the result is true.
         PermissionCollection permissions = Server.getPermissions(flags);
         for (int i = 0; i < permissions.size(); ++i) {
            if (!unwrap().hasPermission((com.starteam.Permission) permissions.get(i))) {
               return false;
            }
         }
         return true;
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void addPermission(int flags) {
      try {
         PermissionCollection permissions = Server.getPermissions(flags);
         // Permissions are added one at a time, so if one call throws, those added before it
         // remain on the wrapped group; removePermission behaves the same way.
         for (int i = 0; i < permissions.size(); ++i) {
            unwrap().addPermission((com.starteam.Permission) permissions.get(i));
         }
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void removePermission(int flags) {
      try {
         PermissionCollection permissions = Server.getPermissions(flags);
         for (int i = 0; i < permissions.size(); ++i) {
            unwrap().removePermission((com.starteam.Permission) permissions.get(i));
         }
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

   public GroupAccount[] getSubGroupAccounts() {
      try {
         return wrap(unwrap().getSubGroups());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public UserAccount[] getUserAccounts() {
      try {
         return UserAccount.wrap(unwrap().getUsers());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isMember(int userID) {
      try {
         // The user is found by ID on the group's server and passed to isMember without checking
         // the lookup result.
         return unwrap().isMember(unwrap().getServer().findUser(userID));
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void update() throws IllegalStateException {
      try {
         unwrap().update();
         // The map is written only after update returns, so a failed update never records the
         // group; the ID is read after the update.
         Server.m_principals.put(new Integer(unwrap().getID()), unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void remove() throws IllegalStateException {
      try {
         unwrap().remove();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean canRemove() {
      try {
         return unwrap().getCanRemove();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isBuiltin() {
      try {
         return unwrap().isBuiltin();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isEqualTo(GroupAccount account) {
      try {
         return unwrap().isEqualTo(account == null?null:account.unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object other) {
      try {
         // Only another GroupAccount can be equal; a Group over the same starteam group is not.
         if (!(other instanceof GroupAccount)) {
            return false;
         }
         return unwrap().equals(((GroupAccount) other).unwrap());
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
         // Same conversion as in Group: the missing class surfaces as an Error that wrap's
         // handlers do not catch.
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
   }
}
