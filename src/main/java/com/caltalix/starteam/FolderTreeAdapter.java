package com.caltalix.starteam;

/**
 * <p>
 * Empty implementation of FolderTreeListener.
 * </p>
 * @see FolderTreeListener
 */
public abstract class FolderTreeAdapter implements FolderTreeListener
{
	/**
	 * Ignores the event. Subclasses override this method to react.
	 */
	public void folderTreeChanged(FolderTreeEvent e)
	{
		// Do nothing.
	}

}
