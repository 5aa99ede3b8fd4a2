package com.caltalix.starteam.gui.utility;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Standard question boxes.
 */
public class Dialogs
{
    private Dialogs()
    {
    }

    /**
     * Asks a yes/no question; true when the user answers yes.
     */
    public static boolean confirm(Component parent, Object message, String title)
    {
        return JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(parent), message, title,
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
