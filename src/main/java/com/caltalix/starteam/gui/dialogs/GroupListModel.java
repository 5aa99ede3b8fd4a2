package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Group;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.KeyExtractor;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List model of group names. Row i of the list and getGroupId(i) refer to the same entry of the
 * filtered, sorted array.
 */
public class GroupListModel extends AbstractListModel {
   private Server server;
   private Group[] groups;

   public GroupListModel(Server server) {
      this.server = server;
      this.loadGroups();
   }

   public int getGroupId(int index) {
      return this.groups[index].getID();
   }

   public int getSize() {
      return this.groups.length;
   }

   public Object getElementAt(int index) {
      return this.groups[index].getName();
   }

   // Loads the server's groups, skipping deleted ones, sorted by name.
   private void loadGroups() {
      Group[] all = this.server.getGroups();
      Vector activeGroups = new Vector();

      for(int i = 0; i < all.length; ++i) {
         if(!all[i].isDeleted()) {
            activeGroups.addElement(all[i]);
         }
      }

      this.groups = new Group[activeGroups.size()];
      activeGroups.copyInto(this.groups);
      ComboItemSorter.sort(this.groups, new KeyExtractor() {
         public String extractKey(Object group) {
            return ((Group)group).getName();
         }
      });
   }
}
