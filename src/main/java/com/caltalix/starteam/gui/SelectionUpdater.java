/*
 * TargetTracker whose target-change callback recomputes the tree's create, complete and cancel
 * link actions.
 */
package com.caltalix.starteam.gui;

/* package */ class SelectionUpdater extends TargetTracker
{
	private final FolderTree2 tree;
	
	SelectionUpdater(FolderTree2 tree)
	{
		this.tree = tree;
	}
	
	public void onTargetChanged()
	{
		tree.updateLinkActions();
	}
}
