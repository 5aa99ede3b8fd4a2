/*
 * Mouse listener that keeps the FolderTree2 press and drag flags in step with presses, releases
 * and the pointer leaving the tree.
 */
package com.caltalix.starteam.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener extends MouseAdapter
{
	private final FolderTree2 tree;

	ClickListener(FolderTree2 tree)
	{
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e)
	{
		// The press counts as one on the already selected node only if no selection change set
		// userSelected since the flag was last cleared.
		tree.pressOnSelected = !tree.userSelected;
		tree.userSelected = false;
		tree.suppressSelection = false;
	}

	public void mouseReleased(MouseEvent e)
	{
		tree.dragging = false;
	}

	public void mouseExited(MouseEvent e) 
	{ 
		tree.dragging = false;
	}
}
