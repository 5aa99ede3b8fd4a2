package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Event about a label.
 *
 * @see Label
 * @see LabelAdapter
 * @see LabelListener
 */
public class LabelEvent extends EventObject
{

    /**
     * Fixed so serialized forms of this class stay compatible.
     */
    private static final long serialVersionUID = 3932050723804442894L;
    // For SDK unwrap()/wrap()
    protected LabelEvent(com.starteam.events.LabelEvent event)
    {
        // EventObject rejects a null source, so a placeholder is given. getSource is overridden to
        // report the wrapped event's source instead.
        super("");
        m_wrap = event;
    }
    protected com.starteam.events.LabelEvent  m_wrap = null;
    public com.starteam.events.LabelEvent  unwrap() { return m_wrap; }
    public static LabelEvent wrap(com.starteam.events.LabelEvent event)
    {
        try
        {
            // A null event gives null. Each call builds a new wrapper, so compare results with
            // equals, not ==.
            return event == null ? null : new LabelEvent(event);
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * Creates a LabelEvent bound to the given source.
     * @param source the source of the event object */
    LabelEvent(Label source)
    {
        // m_wrap stays null here; the accessors below then report the source given here.
        super(source);
    }

    /**
     * Retrieves the Label that has changed.
     * @return the Label that has changed
     */
    public Label getLabel()
    {
        try
        {
            return m_wrap == null ? (Label)super.getSource() : Label.wrap(unwrap().getLabel());
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * Retrieves the source of this event object.
     * @return the source of this event object
     */
    public Object getSource()
    {
        try
        {
            // Reports the wrapped event's source, not the placeholder given to EventObject.
            return m_wrap == null ? super.getSource() : unwrap().getSource();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * Convert this event object into an equivalent String.
     * @return a String encoding the event
     */
    public String toString()
    {
        try
        {
            return m_wrap == null ? super.toString() : unwrap().toString();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }
   
    /**
     * Equality and hashCode follow the wrapped event, so separate wrappers of one event are equal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if ((obj instanceof LabelEvent) == false)
            {
                return false;
            }
            return m_wrap == null ? super.equals(obj) : unwrap().equals(((LabelEvent)obj).unwrap());
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    public int hashCode()
    {
        try
        {
            return m_wrap == null ? super.hashCode() : unwrap().hashCode();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

   
}
