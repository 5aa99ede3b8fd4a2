/*
 * Shows a Folder and all its subfolders as a single-selection Swing tree, and lets callers graft
 * not-yet-created folders under an existing one. setFolder rebuilds the whole model from the
 * Folder hierarchy, with each node holding its Folder, while attachFolder adds a copy of a
 * caller's node tree whose nodes hold only strings. That split drives the rest: the renderer,
 * getSelectedFolder and findNode all test whether a node's user object is a Folder. So grafted
 * nodes get the new-folder icon, never count as a selected folder and are never found by
 * selectFolder or attachFolder.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the folders under one root folder, for the wizards. Folders still to be created can be
 * shown under an existing folder (attachFolder); they are drawn with the new folder icon.
 */
public class FolderTree extends JTree
{
	private Folder folder = null;

	public FolderTree()
	{
		// Starts with an empty root so the tree is usable before setFolder is called; that root's
		// null user object makes the renderer pick the new-folder icon.
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object obj = ((DefaultMutableTreeNode) value).getUserObject();
				// Any user object that is not a Folder, such as the strings made by copyNode, gets
				// the new-folder icon.
				setIcon(Res.getIcon((obj instanceof Folder) ? ResIDs.FOLDER_ICON : ResIDs.NEW_FOLDER_ICON));
				return this;
			}
		});
	}

	public Folder getFolder()
	{
		return folder;
	}

	/**
	 * Shows the folder and all the folders below it.
	 */
	public void setFolder(Folder folder)
	{
		this.folder = folder;
		// Each call replaces the model, so nodes attached earlier are dropped; a null folder gives
		// an empty root that is hidden.
		DefaultMutableTreeNode top = (folder == null) ? new DefaultMutableTreeNode() : buildNode(folder);
		setModel(new DefaultTreeModel(top));
		setRootVisible(folder != null);
	}

	private static DefaultMutableTreeNode buildNode(Folder folder)
	{
		// The tree draws a node's toString as its label, so this override shows the folder's name.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder)
		{
			public String toString()
			{
				return ((Folder) getUserObject()).getName();
			}
		};
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
			node.add(buildNode(subFolders[i]));
		return node;
	}

	public Folder getSelectedFolder()
	{
		Object node = getLastSelectedPathComponent();
		if (node instanceof DefaultMutableTreeNode)
		{
			Object obj = ((DefaultMutableTreeNode) node).getUserObject();
			if (obj instanceof Folder)
				return (Folder) obj;
		}
		return null;
	}

	public void selectFolder(Folder target)
	{
		DefaultMutableTreeNode node = findNode(target);
		if (node != null)
		{
			TreePath path = new TreePath(node.getPath());
			scrollPathToVisible(path);
			setSelectionPath(path);
		}
	}

	/**
	 * Shows the given folders to create under the node of the parent folder, and selects the
	 * first of them.
	 */
	public void attachFolder(DefaultMutableTreeNode node, Folder parent)
	{
		DefaultMutableTreeNode parentNode = findNode(parent);
		if (parentNode == null || node == null)
			return;
		// A copy is added so add does not pull the caller's node out of its own parent; the copy
		// also turns every node into a plain string.
		MutableTreeNode copy = copyNode(node);
		parentNode.add(copy);
		((DefaultTreeModel) getModel()).nodeStructureChanged(parentNode);
		TreePath path = new TreePath(((DefaultMutableTreeNode) copy).getPath());
		expandPath(path);
		scrollPathToVisible(path);
		setSelectionPath(path);
	}

	private static DefaultMutableTreeNode copyNode(DefaultMutableTreeNode node)
	{
		// Keeps only the label text: a node "Docs" with child "Images" becomes string nodes "Docs"
		// and "Images", so no node of the copy holds a Folder.
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode(node.toString());
		for (int i = 0; i < node.getChildCount(); i++)
			copy.add(copyNode((DefaultMutableTreeNode) node.getChildAt(i)));
		return copy;
	}

	private DefaultMutableTreeNode findNode(Folder target)
	{
		if (target == null)
			return null;
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) getModel().getRoot();
		// Breadth-first, the first node whose user object equals the target wins; strings from
		// attachFolder never match a Folder.
		Enumeration e = top.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (target.equals(node.getUserObject()))
				return node;
		}
		return null;
	}
}
