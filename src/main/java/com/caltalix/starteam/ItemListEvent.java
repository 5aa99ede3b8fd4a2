package com.caltalix.starteam;

import java.util.EventObject;

/**
 * The ItemListEvent class represents a change to the items in a StarTeam folder.
 * You can configure objects to listen for ItemListEvents by implementing the
 * ItemListListener interface.
 * 
 */
public class ItemListEvent extends EventObject
{
    /**
     * This value is fixed so that serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 8669988597796571138L;

    /**
     * Obtain a handle to the unwraped version of this object.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public com.starteam.events.ItemListEvent unwrap()
    {
        return m_wrap;
    }

    /**
     * @see unwrap
     */
    protected com.starteam.events.ItemListEvent m_wrap = null;

    /**
     * Folder and type given to the folder-and-type constructor, used when there is no wrapped event.
     */
    private transient Folder m_folder = null;
    private transient Type m_type = null;

    /**
     * Constructor for ItemListEvent.
     * @param wrap
     */
    protected ItemListEvent(com.starteam.events.ItemListEvent wrap)
    {
        // EventObject rejects a null source, so an empty string stands in. getSource reports the
        // wrapped event's source.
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
    public static ItemListEvent wrap(com.starteam.events.ItemListEvent object)
    {
        try
        {
            // A null argument yields null rather than an event with no wrapped object.
            return object == null ? null : new ItemListEvent(object);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the folder whose contents have changed.
     */
    public Folder getFolder()
    {
        try
        {
            // When there is a wrapped event, the folder and type are read from it on each call and
            // rewrapped every time.
            if (m_wrap == null)
                return m_folder;
            return Folder.wrap(unwrap().getFolder());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a Type object that reflects the type of items that have changed.
     */
    public Type getType()
    {
        try
        {
            if (m_wrap == null)
                return m_type;
            return Type.wrap(unwrap().getType());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * This overrides EventObject.getSource so that callers get the wrapped event's source instead
     * of the placeholder.
     */
    public Object getSource()
    {
        try
        {
            if (m_wrap == null)
                return super.getSource();
            return unwrap().getSource();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** Returns diagnostic text for this ItemListEvent object
     *  <p><b>Example format: (NOT NECESSARILY THE ACTUAL FORMAT)</b></p>
     *  <code>
     *   ItemListEvent:
     *      property value
     *      property value
     *  </code>
     */
    public String toString()
    {
        try
        {
            if (m_wrap == null)
                return super.toString();
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Compares this ItemListEvent object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ItemListEvent))
                return false;
            // Equality and hashCode delegate to the wrapped event when there is one, so wrappers
            // around equal events compare equal.
            if (m_wrap == null)
                return super.equals(object);
            return unwrap().equals(((ItemListEvent)object).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a hash value for this ItemListEvent object
     */
    public int hashCode()
    {
        try
        {
            if (m_wrap == null)
                return super.hashCode();
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    ItemListEvent(Folder folder, Type type)
    {
        // The folder becomes the EventObject source, so a null folder makes EventObject throw
        // IllegalArgumentException. The folder and type are kept for the accessors, and m_wrap stays null.
        super(folder);
        m_folder = folder;
        m_type = type;
    }

}
