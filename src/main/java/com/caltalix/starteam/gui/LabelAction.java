package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;
import java.util.Vector;

/**
 * Selects the rows of the current item list that carry a chosen label. The action always applies
 * and works with no selection.
 */
public class LabelAction extends ItemAction
{
    private static final String EMPTY = "";

    public LabelAction(ItemListComponent component)
    {
        super(component);
    }
    
    /**
     * This is a notification that this action is being added to
     * the popup menu.  At this time the action may want to
     * modify it's text based on the type of item.
     *
     * Returning false will cause this action to be skipped.
     */
    public boolean isApplicableTo(Item item)
    {
        return true;
    }

    /**
     * Returning true will cause this action to be performed
     * on views that have no items in the viewbrowser.
     */
    public boolean acceptsNoSelection()
    {
        return true;
    }

    /**
     * The result of calling this method will be used for the text
     * in the popup menu.
     */
    public String getLabel()
    {
        return EMPTY;
    }

    /**
     * Returning true will cause the item to not be acted on even if
     * it is selected.  This does not affect the enabling job of this
     * action.
     */
    public boolean skipItem(Item item)
    {
        return false;
    }

    /**
     * Worker method.  Do action implementation here.
     * @return true if the selection should be refreshed.
     */
    public boolean performOn(Item item,
                                    ItemListHost host) throws Exception
    {
        return false;
    }

    /**
     * Return a confirmation message to show a dialog before the items are
     * acted on.  Possible tokens are $itemId and $itemDescription.
     */
    public String getConfirmMessage()
    {
        return null;
    }

    /**
     * Return a text to represent this item to the user.
     */
    public String getItemText(Item item)
    {
        return EMPTY;
    }

    /**
     * This action should be enabled when the item list is showing and
     * is not empty.
     */
    public boolean isEnabled(ItemSelection[] selection)
    {
        // Enabled only while the list is showing and has at least one item, whatever is currently
        // selected.
        return getItemList().isListShowing()
                && getItemList().getItemList().size() > 0;
    }

    /**
     * This method is called when the user selects this action.
     * If it returns true then we will refresh the item list.
     */
    public boolean performAction(ItemSelection[] selection,
                                 ItemListHost host,
                                 Component parent)
    {
        LabelChooserDialog labeler = LabelChooserDialog.create(parent,
                                               Res.getActionInfo(ResIDs.ITEM_ACTIONS_BY_LABEL_MENU_ACTION).getText(),
                                               getItemList().getView(), false, true);
        labeler.show();

        if (labeler.isAccepted())
        {
            // The old selection is cleared so that only the labeled items end up selected.
            getItemList().getTable().clearSelection();
            int[] itemsWithLabels = labeler.getLabel().getLabeledItemIDs(
                toIntArray(collectItemIDs(getItemList().getItemList())));
            getItemList().selectRows(itemsWithLabels);
        }
        // Always returns false, so the list is not refreshed and the new row selection stays.
        return false;
    }

    private Integer[] collectItemIDs(ItemList itemList)
    {
        Vector allItemsAsVector = new Vector();
        for (int q = 0; q < itemList.size(); q++)
        {
            int itemId = itemList.getItem(q).getItemID();
            // Negative item IDs are left out of the IDs sent for the label query.
            if (itemId >= 0)
                allItemsAsVector.addElement( new Integer(itemId) );
        }
        Integer[] allItemsAsArray = new Integer[allItemsAsVector.size()];
        allItemsAsVector.copyInto(allItemsAsArray);
        return allItemsAsArray;
    }

    private int[] toIntArray(Integer[] integers)
    {
        int[] itemIds = new int[integers.length];
        for (int q = 0; q < integers.length; q++)
        {
            itemIds[q] = integers[q].intValue();
        }
        return itemIds;
    }
}
