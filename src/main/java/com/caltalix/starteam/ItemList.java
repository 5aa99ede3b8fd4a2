package com.caltalix.starteam;

import com.starteam.PropertyCollection;
import com.starteam.ViewMemberCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
   A simple collection of Items.
*/
public class ItemList implements Runnable, Items
{
    /**
     * Construct an empty ItemList object.
     */
    public ItemList()
    {
    }

    /**
     * Adds an item to this list.
     */
    public void addItem(Item pItem)
    {
        try
        {
            // A null item is stored as a null entry rather than being skipped or rejected.
            m_items.add(pItem == null ? null : pItem.unwrapItm());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Some implementations cache items.  This method allows the owner of a collection
     * of items to mark all of the currently cached information as obsolete.
     *
     */
    public void discard()
    {
        try
        {
            // Only the underlying collection's cache is discarded. The items themselves stay in
            // the list.
            m_items.getCache().discard();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void removeItem(Item pItem)
    {
        try
        {
            m_items.remove(pItem == null ? null : pItem.unwrapItm());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void removeAll()
    {
        try
        {
            m_items.clear();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Copies the contents of this ItemList into the given list.
     *
     */
    public void copyInto(ItemList pCopyTo)
    {
        try
        {
            // Items are appended to pCopyTo without clearing it first, and each one is rewrapped.
            // A null pCopyTo throws, and the exception goes through Server.wrap.
            for (int i = 0; i < m_items.size(); i++)
                pCopyTo.addItem(Item.wrap((com.starteam.Item)m_items.get(i)));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public int size()
    {
        try
        {
            return m_items.size();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public Item getAt(int i) throws NoSuchPropertyException
    {
        try
        {
            // Each call returns a new wrapper. A bad index fails in the collection, and that
            // exception is converted by Server.wrap.
            return Item.wrap((com.starteam.Item)m_items.get(i));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void setAt(Item item, int position) throws NoSuchPropertyException
    {
        try
        {
            m_items.set(position, item == null ? null : item.unwrapItm());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public synchronized void swap(int i, int j)
    {
        try
        {
            // Both entries are read before either position is written, so neither value is lost
            // when the first write lands.
            Object first = m_items.get(i);
            Object second = m_items.get(j);
            m_items.set(i, (com.starteam.Item)second);
            m_items.set(j, (com.starteam.Item)first);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public synchronized Enumeration elements()
    {
        try
        {
            // The Vector is a snapshot of fresh wrappers, so later changes to this list do not
            // appear in the returned Enumeration.
            Vector<Item> collection = new Vector<Item>();
            for (int i = 0; i < m_items.size(); i++)
                collection.addElement(Item.wrap((com.starteam.Item)m_items.getAt(i)));
            return collection.elements();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void populateNow(String[] names) throws NoSuchPropertyException
    {
        try
        {
            // Property names are resolved through the first item's type, so every item is expected
            // to share that type. An empty list fails at getAt(0).
            Property[] properties = getAt(0).getType().propertiesForNames(names);
            m_items.getCache().populate(new PropertyCollection(Property
                    .unwrap(properties)));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void populateAsNeeded(String[] names, int updateInterval)
            throws NoSuchPropertyException
    {
        try
        {
            // this is as close as this implementation can get to this
            populateNow(names);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public void populateInBackground(String[] names, int updateInterval)
    {
        try
        {
            // this is as close as this implementation can get to this
            populateNow(names);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * No background thread exists, so startThread, endThread, killThread and run all do nothing.
     */
    public void startThread()
    {
    }

    public void endThread()
    {
    }

    public void killThread()
    {
    }

    public void run()
    {
    }

    public boolean isRefreshRequired(String[] names)
    {
        // This method and refresh are outside any try block, so their exceptions are not converted
        // by Server.wrap. Both also rely on getAt(0), so they fail on an empty list.
        Property[] properties = getAt(0).getType().propertiesForNames(names);
        return m_items.getCache().isRefreshRequired(
                new PropertyCollection(Property.unwrap(properties)));
    }

    /**
     * Some implementations cache items.  This method updates the cache so that
     * subsequently obtained property values are up to date.
     *
     * @param propNames references the names of the properties whose values need to
     * be refreshed.
     */
    public void refresh(String[] propNames)
    {
        Property[] properties = getAt(0).getType().propertiesForNames(propNames);
        m_items.getCache().refresh(new PropertyCollection(Property.unwrap(properties)));
    }

    /**
     * Compares this ItemList object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ItemList))
                return false;
            // Lists compare equal when their underlying collections do. hashCode uses the same
            // collection, so the two agree.
            return m_items.equals(((ItemList)object).m_items);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    private ViewMemberCollection m_items = new ViewMemberCollection();

    /**
     * Returns a hash value for this ItemList object
     */
    public int hashCode()
    {
        try
        {
            return m_items.hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}
