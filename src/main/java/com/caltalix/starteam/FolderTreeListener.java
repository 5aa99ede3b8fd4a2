package com.caltalix.starteam;

/**
 * <p>
 * Listeners interested in being informed about modifications to a view's
 * folder tree should implement this interface. Modifications are defined as 
 * operations that alter the folder hierarchy of the view.
 * </p>
 * 
 * @see FolderTreeAdapter
 * @see FolderTreeEvent
 */
public interface FolderTreeListener extends IFolderListener
{
	/**
	 * Notifies listeners that a folder tree has been modified.
	 */
	public void folderTreeChanged(FolderTreeEvent e);

}
