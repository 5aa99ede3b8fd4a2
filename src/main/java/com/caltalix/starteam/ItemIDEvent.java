package com.caltalix.starteam;

import java.util.EventObject;

/**
 * The ItemIDEvent class represents a change to an item which may or may not be
 * represented in the viewMembership table. You can configure objects to listen
 * for ItemIDEvents by implementing the ItemIDListener interface.
 * 
 */
public class ItemIDEvent extends EventObject
{
    /**
     * This value is fixed so that serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 50386948347057913L;

    /**
     * Obtain a handle to the unwraped version of this object.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public com.starteam.events.ItemIDEvent unwrap()
    {
        return m_wrap;
    }

    /**
     * @see unwrap
     */
    protected com.starteam.events.ItemIDEvent m_wrap = null;

    /**
     * Constructor for ItemIDEvent.
     * @param wrap
     */
    protected ItemIDEvent(com.starteam.events.ItemIDEvent wrap)
    {
        // EventObject rejects a null source, so an empty string stands in. getSource reports the
        // wrapped event's source instead.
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
    public static ItemIDEvent wrap(com.starteam.events.ItemIDEvent object)
    {
        try
        {
            // A null argument yields null rather than an event with no wrapped object.
            return object == null ? null : new ItemIDEvent(object);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the ID of the item that changed.
     */
    public int getItemID()
    {
        try
        {
            // Only the ID is carried, because the item may not be present in the view's
            // membership.
            return unwrap().getItemID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * This overrides EventObject.getSource so callers see the wrapped event's source, not the
     * placeholder.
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

    /** Returns diagnostic text for this ItemIDEvent object
     *  <p><b>Example format: (NOT NECESSARILY THE ACTUAL FORMAT)</b></p>
     *  <code>
     *   ItemIDEvent:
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
     * Compares this ItemIDEvent object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ItemIDEvent))
                return false;
            // Equality and hashCode delegate to the wrapped event, so wrappers around equal events
            // compare equal.
            return unwrap().equals(((ItemIDEvent)object).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a hash value for this ItemIDEvent object
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}
