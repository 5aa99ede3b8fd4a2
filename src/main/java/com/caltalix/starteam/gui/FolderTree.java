package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;

/**
 * Tree of the references (shares) of one item or folder across views, each node one
 * ReferenceNode; the reference in the item's own view is shown bold.
 */
public class FolderTree extends javax.swing.JTree
{
    public FolderTree()
    {
        super(new ReferenceTreeModel(null));
        setCellRenderer(new BoldTreeCellRenderer());
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    public void setItem(Item item)
    {
        setModel(new ReferenceTreeModel(this, item));
        for (int row = 0; row < getRowCount(); row++)
            expandRow(row);
    }

    public void setFolder(Folder folder)
    {
        setItem(folder);
    }
}
