/*
 * Shows one project's views as a tree. setRootView builds a new model whose hidden root holds one
 * ViewTreeNode, which adds the derived views below it, and then expands every row. setSelectedView
 * shows the project's default view first when that view is not already in the tree, then
 * selectView finds the view's node by a depth-first search and selects it. The cell renderer picks
 * the icon from the view's access rights.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.View;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the views of one project: the root view with its derived views below it.
 */
public class ViewTree extends JTree
{
	private View rootView = null;

	public ViewTree()
	{
		// Empty model until setRootView gives the tree its views.
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setToolTipText("");
		setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				if (value instanceof ViewTreeNode)
				{
					boolean allowed = ((ViewTreeNode) value).getView().getHaveAccessRights();
					setIcon(Res.getIcon(allowed ? ResIDs.VIEW_ICON : ResIDs.BLOCKED_VIEW_ICON));
				}
				return this;
			}
		});
	}

	/**
	 * Shows the view tree whose root is the given view.
	 */
	public void setRootView(View view)
	{
		rootView = view;
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		if (view != null)
			top.add(new ViewTreeNode(view));
		setModel(new DefaultTreeModel(top));
		// getRowCount is read on each pass, so rows that an expansion reveals are expanded too: a
		// root view with two derived views has one row at first, and expanding row 0 adds rows 1
		// and 2, which the loop then reaches.
		for (int row = 0; row < getRowCount(); row++)
			expandRow(row);
	}

	public void clear()
	{
		setRootView(null);
	}

	public View getSelectedView()
	{
		Object node = getLastSelectedPathComponent();
		if (node instanceof ViewTreeNode)
			return ((ViewTreeNode) node).getView();
		return null;
	}

	/**
	 * Selects the view, first showing the views of its project when another tree is shown.
	 */
	public void setSelectedView(View view)
	{
		if (view == null)
		{
			clearSelection();
			return;
		}
		View projectRoot = view.getProject().getDefaultView();
		// Rebuilds only when no tree is shown or the project's default view is missing from it, so
		// selecting within the shown project keeps its expansion state.
		if (rootView == null || findNode(projectRoot) == null)
			setRootView(projectRoot);
		selectView(view);
	}

	/**
	 * Selects the node of the view in the tree shown.
	 */
	public void selectView(View view)
	{
		ViewTreeNode node = findNode(view);
		if (node != null)
		{
			TreePath path = new TreePath(node.getPath());
			scrollPathToVisible(path);
			setSelectionPath(path);
		}
	}

	private ViewTreeNode findNode(View view)
	{
		if (view == null)
			return null;
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) getModel().getRoot();
		Enumeration e = top.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (node instanceof ViewTreeNode)
			{
				View v = ((ViewTreeNode) node).getView();
				// Matches by view ID and project ID, so a different View object for the same view
				// still finds its node.
				if (v.getID() == view.getID() && v.getProject().getID() == view.getProject().getID())
					return (ViewTreeNode) node;
			}
		}
		return null;
	}
}
