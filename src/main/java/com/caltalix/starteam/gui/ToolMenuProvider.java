/*
 * Contract for objects that add entries to tool bars and menus, and supply a popup menu.
 */
package com.caltalix.starteam.gui;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public interface ToolMenuProvider 
{
	void addToToolBar(JToolBar toolBar);
	void addToMenu(JMenu menu);
	JPopupMenu getPopupMenu();
}
