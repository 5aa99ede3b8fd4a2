package com.caltalix.util.swing;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;

/**
 * The actions of an application, by command name.
 */
public class ActionMap
{
    private final Hashtable m_actions = new Hashtable();

    /**
     * Sets the action of the command, replacing the one it had.
     */
    public void put(String command, Action action)
    {
        m_actions.put(command, action);
    }

    /**
     * Returns the action of the command, or null if it has none.
     */
    public Action get(String command)
    {
        return (Action) m_actions.get(command);
    }

    /**
     * Returns the actions.
     */
    public Enumeration elements()
    {
        return m_actions.elements();
    }
}
