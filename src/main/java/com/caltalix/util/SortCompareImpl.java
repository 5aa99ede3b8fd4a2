/*
 * Adapts a local SortCompare to the library's interface so that QuickSort.sortArray can call it.
 */
package com.caltalix.util;

class SortCompareImpl
    implements com.starteam.util.SortCompare
{
    SortCompare m_proxy = null;





    public SortCompareImpl(SortCompare proxy)
    {
        m_proxy = proxy;
    }
    
    
    

    
    
    public int compare(Object o1, Object o2)
    {
        return m_proxy.compare(o1, o2);
    }
}
