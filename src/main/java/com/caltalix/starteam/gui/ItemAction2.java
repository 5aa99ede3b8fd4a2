package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A simple Action wrapper that can be tied to a selection source
 * and bound to an Item.
 */
public abstract class ItemAction2 extends AbstractAction
{
    public ItemAction2()
    {
    }

    public ItemAction2(String name)
    {
        super(name);
    }

    public ItemAction2(String name, Icon icon)
    {
        super(name, icon);
    }

    public abstract ItemSelectable getSelectionModel();

    /**
     * Report whether the action can be taken on an item.
     */

    public abstract boolean isEnabledFor(Item item);

    /**
     * Perform the action on an item.  Return false if the 
     * processing of the selection as a whole is to be aborted.  
     */
    public abstract boolean performOn(Item item);

    /**
     * Update the item action to reflect whether its 
     * current selection is valid for this action.
     */
    public void updateEnabled()
    {
        ItemSelectable model = getSelectionModel();
        boolean enabled = false;
        // hasSelection returns true for an empty selection, so this runs only when items are
        // selected. No model or no items leaves the action disabled.
        if (model != null && !model.hasSelection())
        {
            ItemSelection[] selections = model.getSelectedItems();
            for (int i = 0; i < selections.length; i++)
            {
                // An action is enabled if it is possible to take an
                // action on any of the elements in the current
                // selection.
                if (isEnabledFor(selections[i].getItem()))
                {
                    enabled = true;
                    break;
                }
            }
        }
        setEnabled(enabled);
    }

    /**
     * Perform the action by calling the performOn method on each Item
     * in the selection.
     */
    public void actionPerformed(ActionEvent e)
    {
        ItemSelectable model = getSelectionModel();
        if (model != null)
        {
            // Same negated test: true here means items are selected.
            if (!model.hasSelection())
            {
                ItemSelection[] selections = model.getSelectedItems();
                for (int i = 0; i < selections.length; i++)
                {
                    Item item = selections[i].getItem();
                    // An exception on one item is shown and the loop goes on; only a false return
                    // stops the remaining items.
                    try
                    {
                        if (!performOn(item))
                        {
                            Log.debug("aborting action");
                            break;
                        }
                    }
                    catch (Exception ex)
                    {
                        // Errors are shown with no owner frame.
                        ErrorHandler.showError((Frame)null, ex);
                    }
                }
                Log.info("done with items");
            }
            else Log.info("selection is empty");
        }
        else Log.info("no selection model");
    }
}
