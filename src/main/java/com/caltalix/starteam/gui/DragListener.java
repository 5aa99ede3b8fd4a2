/*
 * Sets the tree's dragging flag on every mouse drag event; ClickListener clears the flag again on
 * release or exit.
 */
package com.caltalix.starteam.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragListener extends MouseMotionAdapter
{
	private final FolderTree2 tree;

	DragListener(FolderTree2 tree)
	{
		this.tree = tree;
	}

	public void mouseDragged(MouseEvent e)
	{
		tree.dragging = true;
	}
}
