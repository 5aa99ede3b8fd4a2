package com.caltalix.starteam.gui;

import java.awt.Component;

/**
 * This interface defines methods that all StarTeam item list views
 * need to implement in order to be useful to other StarTeam GUI
 * components.
 */
public interface ItemListView
{
    /**
     * Sets the Items to show in this view
     * 
     * @param itemList the item list to show in this view
     */
    void setItemList(ItemList itemList);
    
    /**
     * Returns the view's Items
     * 
     * @return Items
     */
    ItemList getItemList();
    
    /**
     * Gets the source providing information about current selection 
     * in the view.
     * 
     * @return an ItemSelectable
     */
    ItemSelectable getSelectionSource(); 
    
    /**
     * Returns the implementing component
     * 
     * @return Component
     */
    Component getComponent();    
}
