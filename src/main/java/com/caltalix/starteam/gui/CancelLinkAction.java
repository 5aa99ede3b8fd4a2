/*
 * Swing action that calls FolderActions.processQueue on the tree whatever is selected, and reports
 * any Throwable through ErrorHandler with the tree as the dialog owner.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelLinkAction extends AbstractAction 
{
	private final FolderTree2 tree;
	
	CancelLinkAction(FolderTree2 tree)
	{
		this.tree = tree;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			FolderActions.processQueue(tree);
		}
		catch (Throwable e)
		{
			ErrorHandler.showError(tree, e);
		}
	}
}
