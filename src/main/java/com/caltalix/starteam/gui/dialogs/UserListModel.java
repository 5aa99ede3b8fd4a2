/*
 * Swing list model over the server's users, loaded once in the constructor and not reloaded. Each
 * index refers to the same entry of the filtered, sorted array, so getElementAt gives the name and
 * getUserID the ID for one row.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.KeyExtractor;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class UserListModel extends AbstractListModel {
   private Server server;
   private User[] users;

   public UserListModel(Server server) {
      this.server = server;
      this.loadUsers();
   }

   /**
    * Takes an index from this model, not a position in the server's own user list, since deleted
    * users are dropped and the rest reordered.
    */
   public int getUserID(int index) {
      return this.users[index].getID();
   }

   public int getSize() {
      return this.users.length;
   }

   public Object getElementAt(int index) {
      return this.users[index].getName();
   }

   // Loads the server's users, skipping deleted ones, sorted by name.
   private void loadUsers() {
      this.users = this.server.getUsers();
      Vector activeUsers = new Vector();

      int i;
      for(i = 0; i < this.users.length; ++i) {
         if(!this.users[i].isDeleted()) {
            activeUsers.addElement(this.users[i]);
         }
      }

      // Replaces the full list with an exact-size array of only the active users before sorting.
      this.users = new User[activeUsers.size()];
      activeUsers.copyInto(this.users);
      ComboItemSorter.sort(this.users, new KeyExtractor() {
         public String extractKey(Object user) {
            return ((User)user).getName();
         }
      });
   }
}
