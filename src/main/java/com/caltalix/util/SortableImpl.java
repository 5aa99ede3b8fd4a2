/*
 * Adapts a local Sortable to the library's Sortable for QuickSort.sort, forwarding each call to
 * the proxy.
 */
package com.caltalix.util;

class SortableImpl
    implements com.starteam.util.Sortable
{
    Sortable m_proxy = null;
    
    
    
    
    
    public SortableImpl(Sortable proxy)
    {
        m_proxy = proxy;
    }
    
    
    
    
    
    
    public int compare(Object o1, Object o2)
    {
        return m_proxy.compare(o1, o2);
    }

    
    
    
    
    public Object get(int index)
    {
        return m_proxy.get(index);
    }
    
    
    
    
    
    /**
     * The library asks for getSize, but the local type exposes size.
     */
    public int getSize()
    {
        return m_proxy.size();
    }
    
    
    
    
    
    public void set(int index, Object value)
    {
        m_proxy.set(index, value);
    }
}
