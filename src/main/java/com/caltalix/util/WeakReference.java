package com.caltalix.util;

/**
 * Provides a convenient way to hold a reference to an object without
 * preventing the referenced object from being garbage collected and
 * causing a memory leak.
 */
public class WeakReference
{
    /**
     * Holds the target only weakly, so it may be collected whenever no strong reference remains.
     */
    java.lang.ref.WeakReference m_impl = null;




    /**
     * Constructs a weak reference around an object.
     *  
     * @param target - The object that will get wrapped
     */
    public WeakReference( Object target )
    {
        m_impl = new java.lang.ref.WeakReference( target );
    }




    /**
     * Called to get the underlying object.
     * 
     * @return The object that was wrapped by this WeakReference object,
     * or null if the object has been garbage collected or was null.
     */
    public Object get()
    {
        // Check the result for null on every call and keep it in a local, because it can vanish
        // between calls.
        return m_impl.get();
    }
}
