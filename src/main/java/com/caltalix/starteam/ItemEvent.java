package com.caltalix.starteam;

import java.util.EventObject;

/**
 * The ItemEvent class represents a change to an item in a StarTeam folder.  You
 * can configure objects to listen for ItemEvents by implementing the ItemListener
 * interface.
 * 
 */
public class ItemEvent extends EventObject
{
    /**
     * This value is fixed so that serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 8384904266917266353L;

    /**
     * Obtain a handle to the unwraped version of this object.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public com.starteam.events.ItemEvent unwrap()
    {
        return m_wrap;
    }

    /**
     * @see unwrap
     */
    protected com.starteam.events.ItemEvent m_wrap = null;

    /**
     * Constructor for ItemEvent.
     * @param wrap
     */
    protected ItemEvent(com.starteam.events.ItemEvent wrap)
    {
        // EventObject rejects a null source, so an empty string is passed as a placeholder. The
        // real source comes from getSource.
        super("");
        m_wrap = wrap;
    }

    /**
     * You can use <code>wrap</code> to obtain a new wrapped object based on an
     * original StarTeam API wrapped class.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public static ItemEvent wrap(com.starteam.events.ItemEvent object)
    {
        try
        {
            // A null argument yields null rather than an event with no wrapped object.
            return object == null ? null : new ItemEvent(object);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the new item (the item as it is after this change).
     */
    public Item getNewItem()
    {
        try
        {
            // The wrapped item is rewrapped on each call, so repeated calls return distinct Item
            // wrappers.
            return Item.wrap(unwrap().getNewItem());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the old item (the item that existed before this change).
     */
    public Item getOldItem()
    {
        try
        {
            return Item.wrap(unwrap().getOldItem());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * This overrides EventObject.getSource so callers see the wrapped event's source instead of
     * the placeholder string.
     */
    public Object getSource()
    {
        try
        {
            return unwrap().getSource();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** Returns diagnostic text for this ItemEvent object
     *  <p><b>Example format: (NOT NECESSARILY THE ACTUAL FORMAT)</b></p>
     *  <code>
     *   ItemEvent:
     *      property value
     *      property value
     *  </code>
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Compares this ItemEvent object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ItemEvent))
                return false;
            // Equality is delegated entirely to the wrapped events. The placeholder source plays
            // no part.
            return unwrap().equals(((ItemEvent)object).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a hash value for this ItemEvent object
     */
    public int hashCode()
    {
        try
        {
            // The hash comes from the wrapped event, matching the delegated equality in equals.
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}
