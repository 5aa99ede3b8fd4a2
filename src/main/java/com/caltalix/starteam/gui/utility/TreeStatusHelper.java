/*
 * Records each expand and collapse of the tree under a key built from the node texts on its path.
 * When the tree gets a new model, walks it from the root and expands every node whose key is
 * recorded; the restoring flag keeps those expansions from being written back.
 */
package com.caltalix.starteam.gui.utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Keeps which nodes of a tree are expanded in the TreeStatusSettings, and expands them again when
 * the tree is given a new model (for example when it shows the same view again).
 */
public class TreeStatusHelper implements TreeExpansionListener, PropertyChangeListener
{
    private static final String SEPARATOR = "/";

    private final JTree tree;
    private final TreeStatusSettings settings;
    private boolean restoring = false;

    public TreeStatusHelper(JTree tree, TreeStatusSettings settings)
    {
        this.tree = tree;
        this.settings = settings;
        tree.addTreeExpansionListener(this);
        tree.addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY, this);
    }

    /**
     * Joins the text of every node on the path, each preceded by a slash: root "Files" with child
     * "src" gives "/Files/src", so nodes with equal text on equal paths share one key.
     */
    private static String keyOf(TreePath path)
    {
        StringBuffer key = new StringBuffer();
        Object[] nodes = path.getPath();
        for (int i = 0; i < nodes.length; i++)
            key.append(SEPARATOR).append(String.valueOf(nodes[i]));
        return key.toString();
    }

    public void treeExpanded(TreeExpansionEvent event)
    {
        if (!restoring)
            settings.setExpanded(keyOf(event.getPath()), true);
    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
        if (!restoring)
            settings.setExpanded(keyOf(event.getPath()), false);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        TreeModel model = tree.getModel();
        if (model == null || model.getRoot() == null)
            return;
        // expandPath raises treeExpanded; the flag, reset in finally even on failure, keeps those
        // events from being recorded.
        restoring = true;
        try
        {
            expandSaved(new TreePath(model.getRoot()), model);
        }
        finally
        {
            restoring = false;
        }
    }

    private void expandSaved(TreePath path, TreeModel model)
    {
        // The root is always expanded. Below it, a node is expanded and its children visited only
        // when its key is recorded, so a recorded node under an unrecorded parent stays closed.
        if (path.getPathCount() > 1 && !settings.isExpanded(keyOf(path)))
            return;
        tree.expandPath(path);
        Object node = path.getLastPathComponent();
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++)
            expandSaved(path.pathByAddingChild(model.getChild(node, i)), model);
    }
}
