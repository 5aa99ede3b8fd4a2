package com.caltalix.starteam.gui.dialogs;

import com.caltalix.util.QuickSort;
import com.caltalix.util.Sortable;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * Subclass of AbstractListModel that uses a Vector for storage and provides
 * the com.caltalix.util.Sortable interface.
 *
 */
public class SortableListModel extends AbstractListModel implements Sortable
{

    private Vector items;

    public SortableListModel()
    {
        this(new Vector());
    }

    public SortableListModel(Vector items)
    {
        // The Vector is kept, not copied. Changes made to it elsewhere appear here without any
        // list event.
        this.items = items;
    }

    //---------------- Sorting ----------------------
    public void sortItems()
    {
        // The sort holds the Vector's monitor, which Vector's own synchronized methods also use.
        // Call notifyChanged afterwards, because sorting fires no event.
        synchronized (items)
        {
            QuickSort.sort(this);
        }
    }

    //-------- Sortable interface methods -----------

    public int compare(Object o1, Object o2)
    {
        return new PropertyComparator().compare(o1, o2);
    }

    public Object get(int i)
    {
        return items.elementAt(i);
    }

    public void set(int i, Object o)
    {
        items.setElementAt(o, i);
    }

    //-------- ListModel interface methods -----------

    @Override
    public Object getElementAt(int i)
    {
        return items.elementAt(i);
    }

    public Object getItem(int i)
    {
        return getElementAt(i);
    }

    public int getSize()
    {
        return items.size();
    }

    public int size()
    {
        return getSize();
    }

    // Update the vector in this ListModel
    public void setItems(Vector items)
    {
        this.items = items;
    }

    // Notify the model that its contents have changed
    public void notifyChanged(Object source)
    {
        // An empty list gives a range of 0 to -1.
        fireContentsChanged(source, 0, getSize() - 1);
    }
}
