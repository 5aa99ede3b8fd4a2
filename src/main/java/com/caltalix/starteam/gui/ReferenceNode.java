package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemReference;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a reference tree: one reference (share) of an item, shown by its project, view and
 * folder path. The reference in the item's own view is bold. The root node holds no reference.
 */
public class ReferenceNode extends DefaultMutableTreeNode implements StyledTreeNode
{
    private static final String SEPARATOR = "/";

    private final Item item;
    private final ItemReference reference;

    public ReferenceNode(FolderTree tree)
    {
        this(tree, null, null, -1, -1);
    }

    public ReferenceNode(FolderTree tree, Item item, ItemReference reference, int labelObjectType, int labelPropertyID)
    {
        super(reference);
        this.item = item;
        this.reference = reference;
    }

    public Icon getIcon()
    {
        if (reference == null)
            return null;
        return UIManager.getIcon(isLeaf() ? "Tree.leafIcon" : "Tree.openIcon");
    }

    public String getText()
    {
        if (reference == null)
            return "";
        String text = reference.getProjectName() + SEPARATOR + reference.getViewPath();
        String folderPath = reference.getFolderPath();
        if (folderPath != null && folderPath.length() > 0)
            text += SEPARATOR + folderPath;
        return text;
    }

    public boolean isBold()
    {
        return reference != null && item != null && item.getView() != null
            && reference.getViewID() == item.getView().getID();
    }

    public String toString()
    {
        return getText();
    }
}
