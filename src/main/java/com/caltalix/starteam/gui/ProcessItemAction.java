/*
 * Makes a single saved item the process item. isEnabled and performAction apply the same checks:
 * exactly one selected item, not new, of a process-item type. performAction shows an error dialog
 * for each failed check and, on success, tells a hosting StarTeamFrame that the process item
 * changed.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Set the process item.
 */
public class ProcessItemAction extends ItemAction
{
  private static final String EMPTY_TEXT = "";

  public ProcessItemAction(ItemListComponent itemList)
  {
    super(itemList);
  }

  public boolean isApplicableTo(Item item)
  {
    return false;
  }

  public boolean acceptsNoSelection()
  {
    return true;
  }

  public boolean isEnabled(ItemSelection[] sel)
  {
    if (sel.length != 1)
      return false;

    Item item = sel[0].getItem();
    if (item.isNew())
      return false;

    return ProcessItemUtil.isProcessItemType(item);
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

  /**
   * The process item has been selected, take action
   */
  public boolean performAction(ItemSelection[] sel, ItemListHost dialog, Component comp)
  {
    try
    {
      // Any selection size other than one does nothing and shows no message.
      if (sel.length == 1)
      {
        Item item = sel[0].getItem();

        if (!item.isNew())
        {
          if (ProcessItemUtil.isProcessItemType(item))
          {
            // canProcess is called with false; when it refuses, the text from getProcessError is
            // shown instead of processing.
            if (ProcessItemUtil.canProcess(item, false))
            {
              ProcessItemUtil.processItem(item);

              Window window = GuiUtils.getWindow(comp);
              // Only a StarTeamFrame window gets processItemChanged; any other window, or none, is
              // left alone.
              if (window != null && (window instanceof StarTeamFrame))
                ((StarTeamFrame)window).processItemChanged();
            } else
              showMessage(comp, ProcessItemUtil.getProcessError());
          } else
          {
            showMessage(comp, Res.getString(ResIDs.BAD_PROCESS_ITEM_TYPE_ERROR_MSG));
          }
        } else
        {
          showMessage(comp, Res.getString(ResIDs.CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG));
        }
      }
    } catch (Exception e)
    {
      // An exception from any step is shown through ErrorHandler, and the method returns false in
      // every case.
      ErrorHandler.showError(comp, e);
    }
    return false;
  }

  /**
   * Shows an error dialog parented to comp's window and titled with the product name.
   */
  private void showMessage(Component comp, String msg)
  {
    JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(comp), msg, ProductName.getProductName(),
        JOptionPane.ERROR_MESSAGE);
  }
}
