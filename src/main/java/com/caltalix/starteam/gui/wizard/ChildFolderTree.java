package com.caltalix.starteam.gui.wizard;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the folders a wizard will create: one top folder and the subfolders found under its
 * working folder on disk, which the user may exclude.
 */
public class ChildFolderTree extends JTree
{
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private String topName = null;
	private File topFile = null;

	public ChildFolderTree()
	{
		setModel(new DefaultTreeModel(root));
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				if (value instanceof ChildFolderNode)
					setIcon(Res.getIcon(ResIDs.NEW_FOLDER_ICON));
				return this;
			}
		});
	}

	public DefaultMutableTreeNode getRootNode()
	{
		return root;
	}

	/**
	 * Shows one top folder of the given name whose children are the subdirectories of path.
	 */
	public void addChildFolder(String name, String path)
	{
		topName = name;
		topFile = (path == null || path.trim().length() == 0) ? null : new File(path.trim());
		reset();
	}

	public void selectNode(String name, String path)
	{
		addChildFolder(name, path);
		if (root.getChildCount() > 0)
			setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
	}

	/**
	 * Reloads the top folder from disk, bringing back every excluded folder.
	 */
	public void reset()
	{
		root.removeAllChildren();
		if (topName != null)
		{
			ChildFolderNode top = new ChildFolderNode(topName, topFile);
			top.loadChildren();
			root.add(top);
		}
		((DefaultTreeModel) getModel()).reload();
		for (int row = 0; row < getRowCount(); row++)
			expandRow(row);
	}

	public void resetFolders()
	{
		reset();
	}

	public void loadFile(File file)
	{
		setSelectedFile(file);
	}

	/**
	 * Takes the top folder's children from the given directory, keeping the top folder's name.
	 */
	public void setSelectedFile(File file)
	{
		topFile = file;
		if (topName == null && file != null)
			topName = file.getName();
		reset();
	}

	public ChildFolderNode getSelectedNode()
	{
		Object node = getLastSelectedPathComponent();
		return (node instanceof ChildFolderNode) ? (ChildFolderNode) node : null;
	}

	/**
	 * The selected node when it is below the top folder; null otherwise.
	 */
	public ChildFolderNode getSelectedChildNode()
	{
		ChildFolderNode node = getSelectedNode();
		if (node == null || node.getParent() == root)
			return null;
		return node;
	}

	/**
	 * Removes the selected folder (and those under it) from the folders to create. The top
	 * folder stays.
	 */
	public void excludeSelected()
	{
		ChildFolderNode node = getSelectedChildNode();
		if (node != null)
			((DefaultTreeModel) getModel()).removeNodeFromParent(node);
	}

	public void excludeAll()
	{
		if (root.getChildCount() > 0)
		{
			DefaultMutableTreeNode top = (DefaultMutableTreeNode) root.getChildAt(0);
			top.removeAllChildren();
			((DefaultTreeModel) getModel()).nodeStructureChanged(top);
		}
	}
}
