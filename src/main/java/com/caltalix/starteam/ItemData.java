package com.caltalix.starteam;

import java.util.BitSet;

/**
 * A container for all of the data needed to work with a
 * StarTeam Item.  Primarily, this consists of a
 * collection of the property values that the Server knows
 * about this object, plus a BitSet indicating for each property
 * whether its value has been set.
 */
class ItemData
{
    /**
     * Stays null until a constructor runs; every pid or index used below must be in 0..size()-1,
     * or the array access throws.
     */
    private Object m_Values[] = null;
    protected BitSet m_CachedProperties;

    /**
     * Retrieves the cached value for a property
     *
     * @param pid The ID of the Property to retrieve (zero based index)
     */
    Object get(int pid)
    {
        return m_Values[pid];
    }

    /**
     * Retrieves the entire set of cached values.  Properties that have
     * not been cached appear as nulls.
     *
     * @see #hasValue
     */
    Object[] getValues()
    {
        // Returns the live array, so a write through it changes this object without setting the
        // matching bit in m_CachedProperties.
        return m_Values;
    }

    /**
     * Caches a copy of the value for a single property
     *
     * @param pid The ID of the Property to set
     * @param val The value for the Property
     */
    Object put(int pid, Object val)
    {
        Object old = m_Values[pid];
        m_Values[pid] = val;
        // The bit is set even when val is null, so hasValue can tell a cached null from a value
        // that was never fetched.
        m_CachedProperties.set(pid);
        return old;
    }

    /**
     * Answers if a value was cached for a particular Property
     *
     * @param pid The ID of the Property to examine
     */
    boolean hasValue(int pid)
    {
        return m_CachedProperties.get(pid);
    }

    int size()
    {
        return m_Values.length;
    }

    /**
     * Remove all the property values from the internal array
     */
    public void empty()
    {
        for(int i = 0; i < m_Values.length; i++)
        emptyAt(i);
    }

    /**
     * Remove the property value from the given index
     * and set its corresponding cached property value
     * to false
     */
    public void emptyAt(int index)
    {
        m_Values[index] = null;
        // Clearing the bit matters as much as nulling the slot, because hasValue reads only the
        // bit.
        m_CachedProperties.clear(index);
    }

    /**
     * Answers a printable String for the contents of this
     * object.  Currently only intended for debug use.
     */
    public String toString()
    {
        StringBuffer sbuff = new StringBuffer(1000);
        if(getValues() != null)
        {
            // Values are appended with no separator, and uncached slots print as "null".
            for(int i = 0; i < getValues().length; i++)
                sbuff.append(getValues()[i]);
        }
        return sbuff.toString();
    }

    /**
     * Internal constructor for this Item companion object. Initializes
     * the values array and the array of BitSet values with <code>size</code>
     * elements.
     *
     * @param size Size of the arrays to be initialized in this object
     */
    ItemData(int size)
    {
        m_Values = new Object[size];
        m_CachedProperties = new BitSet(size);
    }

    /**
     * ItemData cloning constructor
     */
    ItemData(ItemData toClone)
    {
        // Values are copied by reference, so both objects share the value objects. The BitSet is
        // cloned, so a later put or emptyAt on either side leaves the other unchanged.
        m_Values = new Object[toClone.size()];
        for(int i = 0; i < toClone.size(); i++)
            m_Values[i] = toClone.get(i);
        m_CachedProperties = (BitSet)toClone.m_CachedProperties.clone();
    }
}
