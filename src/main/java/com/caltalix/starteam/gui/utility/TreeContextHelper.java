package com.caltalix.starteam.gui.utility;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Makes a context-menu click on a tree act on the node under the pointer: the click selects that
 * node first when it is not already selected.
 */
public class TreeContextHelper extends MouseAdapter
{
    private final JTree tree;

    public TreeContextHelper(JTree tree)
    {
        this.tree = tree;
        tree.addMouseListener(this);
    }

    public void mousePressed(MouseEvent e)
    {
        selectUnderPointer(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        selectUnderPointer(e);
    }

    private void selectUnderPointer(MouseEvent e)
    {
        if (!e.isPopupTrigger())
            return;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && !tree.isPathSelected(path))
            tree.setSelectionPath(path);
    }
}
