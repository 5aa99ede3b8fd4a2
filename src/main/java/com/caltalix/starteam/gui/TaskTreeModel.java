package com.caltalix.starteam.gui;

import javax.swing.tree.DefaultTreeModel;

/**
 * Adds nothing to DefaultTreeModel except requiring a FolderTreeNode as the root.
 */
public class TaskTreeModel extends DefaultTreeModel
{
	//
	// Constructor(s)
	//

	/**
	 * Create a new tree model with the given root node.
	 *
	 * @param rootNode the root node
	 */
	
	public TaskTreeModel(FolderTreeNode rootNode)
	{
		super(rootNode);
	}
}
