package com.caltalix.util.collections;

import java.util.AbstractSet;
import java.util.Hashtable;

/**
 * The keys of a Hashtable, seen as a {@link Set}. Changes to the table show through.
 */
public class HashtableKeySet extends AbstractSet implements Set
{
    private final Hashtable m_table;

    public HashtableKeySet(Hashtable table)
    {
        m_table = table;
    }

    public Iterator iterator()
    {
        final java.util.Iterator keys = m_table.keySet().iterator();
        return new Iterator()
        {
            public boolean hasNext() { return keys.hasNext(); }
            public Object next() { return keys.next(); }
            public void remove() { keys.remove(); }
        };
    }

    public int size()
    {
        return m_table.size();
    }

    public boolean contains(Object o)
    {
        return m_table.containsKey(o);
    }
}
