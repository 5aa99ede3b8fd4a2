/*
 * Opens the item editor for a set of items, choosing the launcher call by whether the owner is a
 * Frame or a Dialog. The ItemList overloads wrap the list in an Items adapter and pass it to the
 * matching Items overload, so all four paths end in EditorLauncher.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;

import java.awt.Dialog;
import java.awt.Frame;

public class DefaultItemEditor
{
  public static void editItems(final Frame parent, final Items items, final int selectIndex, final boolean allowChange)
  {
    EditorLauncher.openItem(parent, items, selectIndex, allowChange);
  }
  
  public static void editItems(final Dialog parent, final Items items, final int selectIndex, final boolean allowChange)
  {
      EditorLauncher.openItemInDialog(parent, items, selectIndex, allowChange);
  }
  
  public static void editItems(final Frame parent, final ItemList list, final int selectIndex, final boolean allowChange)
  {
    // The anonymous Items forwards size and getAt to the list on every call instead of copying it,
    // so the editor sees the list's contents at the time it asks.
    editItems(parent, 
              new Items() {
              public int size() {
                return list.size();
              }

              public Item getAt(int i) {
                return list.getItem(i);
              }
            }, selectIndex, allowChange);
  }
  
  public static void editItems(final Dialog parent, final ItemList list, final int selectIndex, final boolean allowChange)
  {
    editItems(parent, 
              new Items() {
              public int size() {
                return list.size();
              }

              public Item getAt(int i) {
                return list.getItem(i);
              }
            }, selectIndex, allowChange);
  }
  
  

}
