package com.caltalix.starteam;

/**
 * <p>
 * Listeners interested in being informed about modifications to a view's
 * folder set should implement this interface. Modifications are defined as 
 * operations that alter the folder hierarchy of the view.
 * </p>
 * 
 * @see FolderEvent
 * @see FolderTreeListener 
 */
public interface FolderListener extends IFolderListener
{
	/**
	 * <p>
	 * Notifies listeners that a folder has been added.
	 * </p> 
	 */
	public void folderAdded( FolderEvent e );
	
	/**
	 * <p>
	 * Notifies listeners that a folder has been moved.
	 * </p> 
	 */
	public void folderMoved(FolderEvent e);

	/**
	 * <p>
	 * Notifies listeners that a folder has been changed.
	 * </p> 
	 */
	public void folderChanged(FolderEvent e);

	/**
	 * <p>
	 * Notifies listeners that a folder has been removed.
	 * </p> 
	 */
	public void folderRemoved(FolderEvent e);

}
