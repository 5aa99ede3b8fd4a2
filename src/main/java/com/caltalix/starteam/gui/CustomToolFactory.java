package com.caltalix.starteam.gui;

import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Menu items and toolbars that an optional module adds to the client. Each method may return
 * null when it has nothing to add.
 */
public interface CustomToolFactory
{
	public JMenuItem[] createComponentMenuItems(ItemListContext context);

	public JMenuItem[] createComponentPopupMenuItems(ItemListContext context);

	public JToolBar createComponentToolbar(ItemListContext context);

	public JToolBar createViewToolbar(ViewContext context);
}
