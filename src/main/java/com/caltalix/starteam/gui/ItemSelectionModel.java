package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tracks selection changes on an item list table and sends out
 * notification to its listeners.
 */

public class ItemSelectionModel implements ItemSelectable
{
	//
	// Private data members
	//

    /** The tree table that this object will manage */
    private ItemListTable treeTable = null;

    /** The currently selected item object(s) */
    private ItemSelection[] selectedItems = new ItemSelection[0];

    /** Used to obtain the class type for listeners managed by this dispatcher */
    private static Class listenerClass = (new ItemSelectionListener()
    {
        // Only the class of this throwaway listener matters. Its superclass is the key for add,
        // remove and dispatch, so all three must use this field.
        public void valueChanged(ItemSelectionEvent e) {}
    }).getClass().getSuperclass();

    /** The list of listeners interested in events from this source */
    private EventListenerList listeners = new EventListenerList();

	//
	// Constructor(s)
	//

    /**
     * Builds a new ItemSelectionModel object
     */
    
    public ItemSelectionModel(ItemListTable treeTable)
    {
        this.treeTable = treeTable;

        // track selection changes to the given table
		
        this.treeTable.getSelectionModel().addListSelectionListener(
	        new ListSelectionListener()
			{
	            public void valueChanged(ListSelectionEvent e)
                {
		    			onSelectionChanged(e);
				     }
            });
    }

	//    
	// Public methods
	//

    /**
     * Returns the selected item object(s)
     */
    
    public ItemSelection[] getSelectedItems()
    {
        // Each selection change builds a new array, so an array returned here is never altered
        // afterwards.
        return selectedItems;
    }

    /**
     * Adds an item listener to the component represented by this object
     */
    
    public void addSelectionListener(ItemSelectionListener listener)
    {
        listeners.add(listenerClass, listener);
    }

    /**
     * Removes an item listener from the component represented by this object
     */
    
    public void removeSelectionListener(ItemSelectionListener listener)
    {
        listeners.remove(listenerClass, listener);
    }

    /**
     * Returns true if the associated table's selection is empty
     */
    
    public boolean hasSelection()
    {
        return treeTable.getSelectionModel().isSelectionEmpty();
    }

    /**
     * Sends out a selection event to all of the listeners. The flag
     * passed is handed on in the event.
     */
    
    public void setMultiSelect(boolean multiSelect)
    {
        // EventListenerList stores each class and listener as a pair. The loop therefore steps by
        // 2 from the end, so the last listener added is notified first. The event is built once,
        // and only if some listener matches.
        Object[] listenerList = listeners.getListenerList();
        ItemSelectionEvent event = null;

        // send a change event out to all of the listeners
        
		for (int i = listenerList.length - 2; i >= 0; i -= 2)
		{
			if (listenerList[i] == listenerClass)
			{
				if (event == null)
		        {
                    event = new ItemSelectionEvent(this, multiSelect);
		        }
		
				((ItemSelectionListener)listenerList[i + 1]).valueChanged(event);
            }
	    }
    }

	//    
	// Private/Protected methods
	//

    //
    // Helper method which adds the item to the list when there is a list
    //
    
    private void addIfNotNull(Item item, Vector list)
    {
        if (list == null)
        {
            return;
        }
        
        list.addElement(item);
    }

    /**
     * Handles selection changes of the table.
     */
    
    private void onSelectionChanged(ListSelectionEvent e)
    {
        // The event itself is not read. Every notification, including adjusting ones, rebuilds the
        // whole selection from the table.
        Vector selected = new Vector();
        ItemList itemList = treeTable.getSelectedItems();
        int size = itemList.size();
                
        // build a replacement array of the selected items
        
        for (int i = 0; i < size; i++)
        {
            addIfNotNull(itemList.getItem(i), selected);
        }
        
        // replace the current selection with the selection passed through
            
        selectedItems = new ItemSelection[selected.size()];
            
        int vSize = selected.size();
        
        for (int i = 0; i < vSize; i++)
        {
            selectedItems[i] = new ItemSelection2((Item)selected.elementAt(i));
        }
        
        // A table change always reports false for multiSelect.
        setMultiSelect(false);
    }    
}
