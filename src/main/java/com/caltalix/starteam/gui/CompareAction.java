package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Action for comparing the property values of two selected items.
 */

public class CompareAction extends ItemAction
{
    public CompareAction(ItemListComponent owner)
    {
        super(owner);
    }

    public boolean isApplicableTo(Item item)
    {
        return false;
    }
    
    /**
     * No selection is accepted here, but isEnabled still requires exactly two items.
     */
    public boolean acceptsNoSelection()
    {
        return true;
    }

    public boolean isEnabled(ItemSelection[] selection)
    {
        return (selection.length == 2);
    }

    public boolean skipItem(Item item)
    {
        return false;
    }

    /**
     * Return the label for displaying if an item is skipped
     *
     * @return Skipped message
     */
    
    public String getLabel()
    {
        return Res.getString(ResIDs.COMPARE_PROPERTIES_SKIPPED_MSG);
    }    

    public boolean performOn(Item item, ItemListHost lockState)
    {
        return false;
    }

    /**
     * getConfirmMessage
     * 
     * @return The confirm message for the operation
     */
    
    public String getConfirmMessage()
    {
        return null;
    }

    /**
     * getItemText 
     * 
     * @param item the item used to compute the display text
     * 
     * @return The text to place into a prompt for the given action and the
     *		given single subject item 
     */
    
    public String getItemText(Item item)
    {
        return PropertyDisplayUtils.getItemDisplayName(item);
    }
    
    public boolean performAction(ItemSelection[] selection, ItemListHost lockState, Component component)
    {
        // Any count other than two shows nothing and returns false.
        if (selection.length == 2)
        {
            // The selection order decides which item goes first into the compare panel.
            Item item1 = selection[0].getItem();
            Item item2 = selection[1].getItem();
    
            ItemComparePanel panel = new ItemComparePanel();            
            panel.setItems(item1, item2);            
            com.caltalix.starteam.gui.dialogs.OkCancelDialog dialog = com.caltalix.starteam.gui.dialogs.OkCancelDialog.createFor(component, Res.getString(ResIDs.COMPARE_PROPERTIES_TITLE), true);
            JPanel newPanel = new JPanel();
            // Placing the panel at BorderLayout center lets it fill the dialog.
            newPanel.setLayout(new BorderLayout());
            newPanel.add(panel, BorderLayout.CENTER);
            dialog.addContentPanel(newPanel);
            
            // use the close action for the cancel button
            dialog.setCancelActionInfo(Res.getActionInfo(ResIDs.CLOSE_BUTTON_ACTION));
                        
            // Packed after the content and the cancel action are set, so the size fits them.
            dialog.pack();
            dialog.show();
        }
        
        // always returns false
        
        return false;
    }
}
