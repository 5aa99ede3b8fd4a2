package com.caltalix.starteam.gui.utility;

import javax.swing.JPopupMenu;

/**
 * The popup menu of the trees, tables and panels of the client.
 */
public class ContextMenu extends JPopupMenu
{
    public ContextMenu()
    {
        super();
    }
}
