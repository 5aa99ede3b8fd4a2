/*
 * Swing action that passes the folder selected in a FolderTree2 to
 * FolderActions.ensureLocalFolder, and does nothing when no folder is selected.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CreateWorkingFoldersAction extends AbstractAction 
{
	private final FolderTree2 tree;
	
	CreateWorkingFoldersAction(FolderTree2 tree)
	{
		super();
		this.tree = tree;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			Folder selectedFolder = tree.getSelectedFolder();
			// The selection is null when nothing is selected or when the selected node is not a
			// FolderTreeNode.
			if (selectedFolder != null)
			{
				FolderActions.ensureLocalFolder(tree, selectedFolder);
			}
		}
		catch (Throwable e)
		{
			ErrorHandler.showError(tree, e);
		}
	}
}
