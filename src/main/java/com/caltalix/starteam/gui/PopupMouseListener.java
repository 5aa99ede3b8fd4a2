package com.caltalix.starteam.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the folder tree's popup menu on the popup trigger, which is the press on some systems
 * and the release on others.
 */
class PopupMouseListener extends MouseAdapter
{
	private final FolderTree2 tree;

	PopupMouseListener(FolderTree2 tree)
	{
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e)
	{
		tree.handlePopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		tree.handlePopup(e);
	}
}
