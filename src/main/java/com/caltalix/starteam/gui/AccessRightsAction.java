/*
 * Swing action that passes the folder selected in a FolderTree2 to FolderActions.editAccessRights,
 * and does nothing when no folder is selected.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AccessRightsAction extends AbstractAction 
{
	private final FolderTree2 tree;
	
	AccessRightsAction(FolderTree2 tree)
	{
		super();
		this.tree = tree;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			Folder selectedFolder = tree.getSelectedFolder();
			// getSelectedFolder returns null both when nothing is selected and when the selected
			// node is not a FolderTreeNode.
			if (selectedFolder != null)
			{
				FolderActions.editAccessRights(tree, selectedFolder);
			}
		}
		catch (Throwable e)
		{
			ErrorHandler.showError(tree, e);
		}
	}
}
