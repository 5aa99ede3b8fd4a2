/*
 * Sets or clears the per-user flag on the selected saved items in one server call, with the value
 * fixed when the action is constructed. Only the first selected item's type and view are
 * consulted, both to enable the action and to issue the update.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;

import java.awt.Component;

public class SetFlagAction extends ItemAction
{
  private static final String EMPTY_TEXT = "";

  private boolean flag = false;

  public SetFlagAction(ItemListComponent itemList, boolean newFlag)
  {
    super(itemList);
    flag = newFlag;
  }

  public boolean isApplicableTo(Item item)
  {
    return false;
  }

  public boolean acceptsNoSelection()
  {
    return true;
  }

  /**
   * Enabled when the first item's type has the FLAG property and at least one selected item is not
   * new; an empty selection is disabled.
   */
  public boolean isEnabled(ItemSelection[] sel)
  {
    boolean ena = false;

    if (sel.length > 0)
    {
      Item item = sel[0].getItem();
      Type type = item.getType();

      View view = item.getView();
      if (type.hasPropertyForName(view.getServer().getPropertyNames().FLAG))
        ena = getNonNewItemIds(sel).length > 0;
    }

    return ena;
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
    boolean performed = false;

    if (sel.length > 0)
    {
      Item item = sel[0].getItem();
      View view = item.getView();
      // New items are dropped; if every item is new, no call is made and false is returned.
      int[] ids = getNonNewItemIds(sel);
      Type type = item.getType();
      if (ids.length > 0)
      {
        // The first item's view and type are used for every ID in the batch.
        view.modifyItemsFlagForUser(ids, type, flag);
        performed = true;

      }
    }

    return performed;
  }

}
