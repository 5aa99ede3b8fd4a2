package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.Folder;

/**
* A context interface for acquiring the active StarTeam Folder object.
*/
public interface FolderContext
{
	/**
	* Retrieves the SDK <code>Folder</code> that is currently selected.
	*/
	public Folder getFolder();
}
