/*
 * Base for actions run over a selection in an item list, with subclasses supplying the hooks.
 * performAction drives the shared loop: it posts a header to the host, shows each item's text,
 * asks skipItem, calls performOn, and treats the host turning read-only as a cancel. isEnabled and
 * isReadOnlyView decide whether the action can be offered for the current view and selection.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class ItemAction
{
  private static final String EMPTY_TEXT = "";

  /**
   * True only while the final selected item is handled inside performAction, so performOn can tell
   * it is on the last one; reset to false after the loop.
   */
  protected boolean processingLast = false;

  private ItemListComponent itemList = null;

  public ItemAction(ItemListComponent itemList)
  {
    this.itemList = itemList;
  }

  protected ItemListComponent getItemList()
  {
    return itemList;
  }

  public abstract boolean isApplicableTo(Item item);

  public abstract boolean acceptsNoSelection();

  /**
   * A view counts as read-only when there is none, when it is marked read-only, or when its
   * configuration is not the tip.
   */
  protected boolean isReadOnlyView()
  {
    View view = itemList.getView();
    if (view == null)
      return true;

    if (view.isReadOnly() || !view.getConfiguration().isTip())
      return true;
    return false;
  }

  public abstract String getLabel();

  public abstract boolean skipItem(Item item);

  public abstract boolean performOn(Item item, ItemListHost dialog) throws Exception;

  public abstract String getConfirmMessage();

  public abstract String getItemText(Item item);

  // By default, the action is enabled if at least one item is selected, and is
  // applicable to at least one of the selected items.
  // Subclasses can do more tests.
  public boolean isEnabled(ItemSelection[] sel)
  {
	// A read-only view disables only actions that require a selection; even when no selection is
	// accepted, a null or empty sel still reaches the final false.
	if (!acceptsNoSelection())
    {
      if (isReadOnlyView())
        return false;
    }

    if (sel != null)
    {
      for (int i = 0; i < sel.length; i++)
      {
        if (isApplicableTo(sel[i].getItem()))
          return true;
      }
    }
    return false;
  }

  /**
   * Returns true whatever the arguments.
   */
  public final boolean isAvailable(ItemSelection[] sel, ItemListHost dialog, Frame frame)
  {
    return true;
  }

  public boolean performAction(ItemSelection[] sel, ItemListHost dialog, Component comp)
  {
    boolean performed = false;

    if (sel == null)
      Log.debug("no selection model");
    else
    {
      if (dialog != null)
      {
        // The host gets one header entry carrying the selection count, with the confirm message or
        // the empty text when there is none.
        String cm = getConfirmMessage();
        if (cm != null)
          dialog.addItem(cm, sel.length);
        else
          dialog.addItem(EMPTY_TEXT, sel.length);
      }

      int processed = 0;
      int size = sel.length;

      for (int i = 0; i < size; i++)
      {
        if (i == (size - 1))
          processingLast = true;
        else
          processingLast = false;

        Item item = sel[i].getItem();

        try
        {
          if (dialog != null)
          {
            dialog.showMessage(getItemText(item));
          }

          // Skipped items are not counted in processed, and performed turns true as soon as any
          // performOn reports true.
          if (!skipItem(item))
          {
            processed++;
            if (performOn(item, dialog))
              performed = true;
          }

          // The host switching to read-only is taken as a cancel, so the loop stops after the
          // current item.
          if (dialog != null && dialog.isReadOnly())
          {
            Log.debug("aborting action");
            break;
          }
        } catch (Exception e)
        {
          // ErrorHandler is told whether the failing item was the last one; a false answer
          // refreshes the host's items and ends the loop.
          if (!ErrorHandler.continueError(dialog.getItemDialog(), e, (i == (size - 1))))
          {
            dialog.refreshItems();
            break;
          }
        }
      } // end of for loop
      Log.debug("done with items");

      if (dialog != null && dialog.isReadOnly())
      {
        String txt = Res.getString(ResIDs.OPERATION_CANCELED_INFO_MSG);
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component)dialog.getItemDialog()), txt, ProductName.getProductName(), JOptionPane.INFORMATION_MESSAGE);
      } else if (dialog != null)
      {
        // The warning counts every unprocessed item, skipped or never reached. Example: 5
        // selected, item 2 skipped, item 3 throws and the loop stops, so processed is 2 and the
        // label pattern is formatted with {0} = 3.
        if ((size - processed) > 0)
        {
          MessageFormat m = new MessageFormat(getLabel());
          dialog.showWarning(m.format(new Object[] { new Integer(size - processed) }));
        }
      }
    }
    processingLast = false;
    return performed;
  }

  /**
   * Returns the IDs of selected items that are not new, in selection order; an empty array when
   * every item is new.
   */
  public static int[] getNonNewItemIds(ItemSelection[] sel)
  {
    Vector vec = new Vector();
    for (int i = 0; i < sel.length; i++)
    {
      Item item = sel[i].getItem();
      if (!item.isNew())
        vec.addElement(item);
    }
    int[] ret = new int[vec.size()];
    int i = 0;
    for (Enumeration e = vec.elements(); e.hasMoreElements();)
    {
      Item item = (Item)e.nextElement();
      ret[i++] = item.getItemID();
    }
    return ret;
  }
}
