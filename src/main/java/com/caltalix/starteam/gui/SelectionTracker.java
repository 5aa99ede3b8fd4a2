package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A class that monitors selections in item trees and translates
 * these to generic selection events based on item selections.
 */
public class SelectionTracker implements ItemSelectable
{
    private ItemTree tree = null;
    private ItemSelection[] selectedItems = new ItemSelection[0];

    /**
     * An anonymous class that implements an interface has Object as its superclass, so every
     * listener is stored under Object. Add, remove and notification must all use this same key.
     */
    private static Class listenerClass =
                         (new ItemSelectionListener()
                            {
                                public void valueChanged(ItemSelectionEvent item) {}
                            }).getClass().getSuperclass();
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Create a selection tracker for an item tree.
     */
    public SelectionTracker(ItemTree tree)
    {
        this.tree = tree;
        tree.getSelectionModel().addTreeSelectionListener(
            new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    onTreeSelectionChanged(e);
                }
            });
    }

    /**
     * Get the items currently selected on the tree.
     */
    public ItemSelection[] getSelectedItems()
    {
        // Returns the internal array. Each selection change replaces the array rather than
        // modifying it.
        return selectedItems;
    }

    /**
     * Add a selection listener.  The event will have only
     * the selection changed event.
     */
    public void addSelectionListener(ItemSelectionListener listener)
    {
        listenerList.add(listenerClass, listener);
    }

    public void removeSelectionListener(ItemSelectionListener listener)
    {
        listenerList.remove(listenerClass, listener);
    }

    /**
     * Report whether the current selection is empty.
     */

    public boolean hasSelection()
    {
        // True when nothing is selected; callers test the negation before iterating.
        return selectedItems.length == 0;
    }

    /**
     * Notify the selection listeners.
     */
    public void setMultiSelect(boolean multiSelect)
    {
        Object[] listeners = listenerList.getListenerList();
        ItemSelectionEvent event = null;
        // EventListenerList holds class and listener in pairs, so the loop steps by two from the
        // end. Later listeners hear first, and all share one lazily built event.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == listenerClass)
            {
                if (event == null)
                    event = new ItemSelectionEvent(this, multiSelect);
                ((ItemSelectionListener)listeners[i + 1]).valueChanged(event);
            }
        }
    }

    private void addItemTo(Item item, Vector v)
    {
        if (v != null)
            v.addElement(item);
    }
    
    private void onTreeSelectionChanged(TreeSelectionEvent event)
    {
        Vector selections = new Vector();
        ItemList items = tree.getSelectedItems();
        int size2 = items.size();
        for (int i = 0; i < size2; i++)
        {
            addItemTo(items.getItem(i), selections);
        }

        // Rebuilt from the tree on every change, so it mirrors the tree's current selection.
        selectedItems = new ItemSelection[selections.size()];
        for (int i = 0, count = selections.size(); i < count; i++)
        {
            selectedItems[i] = new ItemSelection2((Item)selections.elementAt(i));
        }

        // Listeners are told only after the array is replaced, with multi-select false.
        setMultiSelect(false);
    }
}
