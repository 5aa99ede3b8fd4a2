/*
 * Loads a view's folder tree from the server. pop skips a leading int and brackets the read
 * between the reader's start and end calls. It walks the reply depth-first: each folder record is
 * followed by its child count and then each child's whole subtree. The first folder read becomes
 * the root that getRootFolder returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.FolderTreeReader;

import java.io.IOException;

class CmdGetFolders extends CommandMacro
{
	public Folder getRootFolder()
	{
		return m_rootFolder;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
				0, ProjectCommands.PROJ_CMD_GET_FOLDERS);

	private Folder m_rootFolder;
	private FolderTreeReader m_reader;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		// No pData
	}

	protected void pop(Command command) throws IOException
	{
		command.readInt();
		// Cleared so that the first folder read in this pop becomes the root.
		m_rootFolder = null;
		m_reader.start();
		readFolderTree(command, m_reader);
		m_reader.end();
	}

	/**
	 * Recurses once per nesting level. For example, a root with children A and B, where A has one
	 * child C, reads root, count 2, A, count 1, C, count 0, B, count 0. setChildren is called only
	 * after all of a folder's children are built.
	 */
	private Folder readFolderTree(Command command, FolderTreeReader reader) throws IOException
	{
		Folder folder = reader.readFolder(command);

		if (m_rootFolder == null)
			m_rootFolder = folder;

		int childCount = command.readInt();
		Folder[] children = new Folder[childCount];

		for (int i = 0; i < childCount; i++)
		{
			Folder child = readFolderTree(command,reader);
			children[i] = child;
		}

		reader.setChildren(folder,children);
		return folder;
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetFolders(FolderTreeReader reader)
	{
		m_reader = reader;
	}
}
