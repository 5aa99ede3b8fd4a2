package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Action for clearing the pending links in the browser.
 */

public class ClearLinksAction extends ItemAction
{
    private static final String EMPTY_STRING = "";    
    private JComponent component;

    public ClearLinksAction(ItemListComponent owner)
    {
        super(owner);        
        this.component = owner;        
    }

    /**
     * The action works on the pending links, not on items, so no item qualifies.
     */
    public boolean isApplicableTo(Item item)
    {
        return false;
    }
    
    public boolean acceptsNoSelection()
    {
        return false;
    }

    public boolean isEnabled(ItemSelection[] selection)
    {
        // The action is disabled in read-only views, when there is no link manager, or when
        // nothing is pending.
        if (isReadOnlyView())
        {
            return false;
        }

        ItemLinkManager linkManager = getLinkManager();
        
        if (linkManager != null)
        {
            return linkManager.hasLinks();
        }

        return false;
    }

    private ItemLinkManager getLinkManager()
    {
        // May return null; callers check before use.
        return getItemList().getBrowseContext();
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
        return EMPTY_STRING;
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
    
    public boolean performAction(ItemSelection[] selection, ItemListHost lockState, Component parent)
    {
        ItemLinkManager linkManager = getLinkManager();
        
        if ((linkManager != null) && linkManager.hasLinks())
        {
            linkManager.clearLinks();
            
            StarTeamFrame frame = StarTeamFrame.findFrame(parent);
            
            if (frame != null)
            {
                // Lets the frame re-evaluate its actions now that the pending list is empty.
                frame.updateActions();
            }
            
            // Returns true only when something was cleared, and false when there was nothing to
            // clear.
            return true;
        }
        else
        {
            return false;
        }
    }
}
