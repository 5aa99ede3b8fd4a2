package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Manages the items that are waiting to be linked. It keeps a list of the
 * items to link from and creates links from each of them to the items it is
 * given. New items are ignored. Once the links are made, the list is cleared.
 * Listeners are told about every change of the list.
 */

public class ItemLinkManager
{
	//
	// Private data members
	//

    private static final String EMPTY = "";    
    /**
     * This is replaced by a new collection on every change and never emptied in place. That keeps
     * the old value handed to listeners a separate object from the new one.
     */
    private ItemCollection links = new ItemCollection();
    private JFrame frame;
    private PropertyChangeSupport changeSupport = null;
    private static final String PROPERTY_NAME = "startLinks";    

    /**
     * Builds a new ItemLinkManager object
     */
    public ItemLinkManager()
    {
        // Without a frame, every method leaves the cursor alone.
        this (null);
    }
    
    /**
     * Builds a new ItemLinkManager object
     * 
     * @param frame The parent frame
     */
    public ItemLinkManager(JFrame frame)
    {
        this.frame = frame;
        changeSupport = new PropertyChangeSupport(this);
    }

    //
    // Public methods
    //

    public void addChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);        
    }

    public void setItems(Items items)
    {
        replaceLinks(items);
    }
    
    public Items getItems()
    {
    	synchronized (this)
        {
    	    // Returns the held collection itself. Later changes swap in a new collection rather
    	    // than altering this one.
    	    return links;
        }
    }

    /**
     * Null input clears the list, the same as clearLinks. Otherwise the frame shows the link
     * cursor while links are pending, and listeners get one event for the whole swap.
     */
    public void replaceLinks(Items items)
    {        
    	synchronized (this)
        {
    	    if (items != null)
            {
                if (frame != null)
                {
                    frame.setCursor(TextWidths.getLinkCursor());
                }

    	        // we store the old collection to report the change after acting
    	        
    	        ItemCollection old = links;
    	        
                // we create a brand new collection to hold the items in
            	// case an exception is thrown part way through
                    
    	        links = new ItemCollection();	  
    	            	        
    	        // we don't use addAll because we don't want to copy items that
    	        // are new - skip them instead
            	        	    
    	        int size = items.size();
    	        
    	        // The source order is kept. If the input holds only new items, the list ends up
    	        // empty but the event still fires.
    	        for (int i = 0; i < size; i++)
                {
                    Item item = items.getAt(i);

                    // skip new items
                    
                    if (item.isNew())
                    {
                        continue;
                    }
                    
                    links.addItem(item);
                }
                
                // fire off a single change event for the whole replacement
                
                fireLinksChanged(old);
            }
            else
            {
            	// clearLinks takes the same lock again, which Java monitors allow because they are
            	// reentrant.
            	clearLinks();
            }
        }
    }
    
    public boolean hasLinks()
    {
       	return (links.size() != 0);        
    }

    public void clearLinks()
    {
    	synchronized (this)
    	{
    		ItemCollection old = links;
    	    links = new ItemCollection();
            if (frame != null)
            {
                frame.setCursor(Cursor.getDefaultCursor());
            }
    	    fireLinksChanged(old);
    	}
    }

    /**
     * Returns true when at least one pending item can link to at least one given item. Returns
     * false when nothing is pending or the given list is empty.
     */
    public boolean hasLinksTo(Items items)
    {
    	boolean result = true;
    	
        synchronized (this)
        {
        	if (!hasLinks())
        	{
        		return false;
        	}
        	
        	
        	int size = items.size();
            
        	if (size==0)
        	{
        		return false;
        	}
        	
            int size1 = links.size();
            
            result = false;
            
            for (int i = 0; i < size1; i++)
            {
                Item item = links.getAt(i);
                
            	for (int j=0; j<size; j++)
                {
                    Item to = items.getAt(j);
                    
                    if (areLinkable(item, to))
                    {
                    	result = true;
                    }
                }
            }
        }
        
    	return result;
    }

    /**
     * Tries every pending item against every target. Whatever happens, the pending list is then
     * cleared and listeners are told. The cursor is reset outside the lock.
     */
    public void linkItems(Items items)
    {
        boolean canceled = false;
        
    	synchronized (this)
        {
        	int size = items.size();
            int size1 = links.size();
            
            for (int i = 0; i < size1; i++)
            {
                Item item = links.getAt(i);
                
            	for (int j=0; j<size; j++)
                {
                    Item to = items.getAt(j);
                    
                    if (areLinkable(item, to))
                    {
                        Link link = new Link(item, false, to, false, EMPTY);
                        // Each link is updated as soon as it is made, so a later cancel does not
                        // undo links already made.
                        link.update();
                    }                
                    else if (item.getServer().getRepositoryID().equals(to.getServer().getRepositoryID()) &&
                        item.getItemID() == to.getItemID())
                    {
                        // Only the Cancel button stops the linking. OK, or closing the dialog
                        // (CLOSED_OPTION), goes on to the next pair.
                        int result = JOptionPane.showConfirmDialog(frame, Res.getString(ResIDs.LINK_TO_SAME_ITEM_WARNING_MSG), ProductName.getProductName(),
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                        
                        if (result == JOptionPane.CANCEL_OPTION)
                        {
                        	canceled = true;
                        	// This leaves the inner loop only; the flag below also ends the outer
                        	// loop.
                        	break;
                        }
                    }
                }
            	
            	if (canceled)
            	{
            		break;
            	}
            }
            
        	ItemCollection old = links;
        	
        	// clears the items
        	
        	links = new ItemCollection();
            // Fired even when no link was made or the user cancelled.
            fireLinksChanged(old);
        }
        
        if (frame != null)
        {
            frame.setCursor(Cursor.getDefaultCursor());
        }
    }
    
    /**
     * Both items must be saved, be in the same repository and have different item IDs. Same
     * repository with the same ID is the pair that linkItems warns about.
     */
    private boolean areLinkable(Item item1, Item item2)
    {
        // we don't want to mess with new items
        
        if (item1.isNew() || item2.isNew())
        {
            return false;
        }
        
        return (item1.getServer().getRepositoryID().equals(item2.getServer().getRepositoryID()) &&
                item1.getItemID() != item2.getItemID());
    }

    private void fireLinksChanged(Items old)
    {
    	// Listeners get the replaced collection as the old value and the current one as the new
    	// value.
    	changeSupport.firePropertyChange(PROPERTY_NAME, old, links);
    }
    
    //
    // These provide an interface that allows us to work directly with selections
    //
    
    public void setSelectionLinks(ItemSelection[] selections)
    {
        // The wrapper presents the selections as Items, so the item-based methods do the work.
        replaceLinks(new ItemListWrapper(selections));        
    }

    public boolean hasLinksToSelection(ItemSelection[] selections)
    {
        return hasLinksTo(new ItemListWrapper(selections));
    }

    public void linkSelection(ItemSelection[] selections)
    {
        linkItems(new ItemListWrapper(selections));
    }
}
