/*
 * Creates an item of the list's type in the selected folder and opens it in the editor, ignoring
 * the selection. The ItemAction hooks return fixed values, since performAction here replaces the
 * base loop.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;

import java.awt.Component;

public class NewItemAction extends ItemAction
{
  private static final String EMPTY_TEXT = "";

  public NewItemAction(ItemListComponent itemList)
  {
    super(itemList);
  }

  public boolean isApplicableTo(Item item)
  {
    return false;
  }

  public boolean acceptsNoSelection()
  {
    return false;
  }

  /**
   * Enabled whenever the view is writable, with or without a selection.
   */
  public boolean isEnabled(ItemSelection[] sel)
  {
    return !isReadOnlyView();
  }

  public boolean skipItem(Item item)
  {
    return false;
  }

  public String getLabel()
  {
    return EMPTY_TEXT;
  }

  public boolean performOn(Item item, ItemListHost dialog)
  {
    return false;
  }

  public String getConfirmMessage()
  {
    return null;
  }

  public String getItemText(Item item)
  {
    return PropertyDisplayUtils.getItemDisplayName(item);
  }

  public boolean performAction(ItemSelection[] sel, ItemListHost dialog, Component comp)
  {
    Item newItem = findNewItem();
    if (newItem == null)
    {
      Log.debug("no new item");
      return false;
    }
    
    // The editor gets a one-item list, opened at index 0 with allowChange false.
    ItemListWrapper2 list = new ItemListWrapper2(newItem);

    EditorLauncher.openEditor(comp, list, 0, false);

    // Once openEditor returns, an item that is no longer new is refreshed in the list; otherwise
    // nothing is refreshed. The result is false in every case.
    if (!newItem.isNew())
      getItemList().refreshItem(newItem);
    
    return false;
  }

  /**
   * Returns null, after logging a warning, when there is no item list or no selected folder.
   */
  private Item findNewItem()
  {
    Item newItem = null;
    ItemListComponent itemList = getItemList();
    if (itemList != null)
    {
      Folder folder = itemList.getSelectedFolder();
      if (folder != null)
      {
        newItem = PropertyDisplayUtils.createItemOfType(folder, itemList.getType());
      } else
      {
        Log.warn("no folder");
      }
    } else
    {
      Log.warn("no itemlist");
    }
    return newItem;
  }

}
