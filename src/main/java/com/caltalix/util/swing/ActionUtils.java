package com.caltalix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Helpers for actions.
 */
public class ActionUtils
{
    private ActionUtils()
    {
    }

    /**
     * Makes the button fire the action and follow the action's enabled state. The button keeps
     * the text and icon it has.
     */
    public static void wireActionToButton(final AbstractButton button, Action action)
    {
        if (action == null)
            return;
        button.addActionListener(action);
        button.setEnabled(action.isEnabled());
        action.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if ("enabled".equals(e.getPropertyName()))
                    button.setEnabled(((Boolean) e.getNewValue()).booleanValue());
            }
        });
    }
}
