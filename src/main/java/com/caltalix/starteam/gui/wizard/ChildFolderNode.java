package com.caltalix.starteam.gui.wizard;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder to be created: a name, and the working folder on disk it comes from (null when the
 * folder does not exist on disk). Its children are the subfolders to create under it.
 */
public class ChildFolderNode extends DefaultMutableTreeNode
{
	private final File file;

	public ChildFolderNode(String name, File file)
	{
		super(name);
		this.file = file;
	}

	public String getName()
	{
		return (String) getUserObject();
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * Adds one child node for each subdirectory of this node's working folder, at every depth.
	 */
	public void loadChildren()
	{
		removeAllChildren();
		if (file == null)
			return;
		File[] dirs = file.listFiles();
		if (dirs == null)
			return;
		java.util.Arrays.sort(dirs);
		for (int i = 0; i < dirs.length; i++)
		{
			if (dirs[i].isDirectory())
			{
				ChildFolderNode child = new ChildFolderNode(dirs[i].getName(), dirs[i]);
				add(child);
				child.loadChildren();
			}
		}
	}
}
