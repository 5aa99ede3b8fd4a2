/*
 * Builds toolbar buttons by passing the icons, text and action through to ComponentFactory, with
 * the arguments reordered so the text comes first.
 */
package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.gui.utility.ComponentFactory;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class UIUtils
{
    // Prevent instantiation
    private UIUtils() {}

    /**
     * Creates a tootlbar button.
     */
    public static JButton createToolbarButton(Icon smallIcon, Icon bigIcon, String text, Action action)
    {
        // The small icon goes before the big icon, and the action is always passed last.
        return ComponentFactory.createActionTooltipIconButton(text, smallIcon, bigIcon, action);
    }

    /**
     * Creates a tootlbar toggle button.
     */
    public static JToggleButton createToolbarToggleButton(Icon smallIcon, Icon bigIcon, boolean selected,
            String text, Action action)
    {
        // The selected flag is passed between the big icon and the action, in the order
        // ComponentFactory takes.
        return ComponentFactory.createConfiguredToggleButton(text, smallIcon, bigIcon, selected, action);
    }
}
