package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Vector;

/**
 * Adds a folder and its whole subtree in one command. The server returns one item ID per folder,
 * in the same order they were sent.
 */
class CmdAddFolders extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10023);

	private Folder m_folder;
	private Vector m_flattenedFolders = new Vector();

	protected CommandRoute getCommandRoute()
	{
		return (m_route);
	}

	protected void push(Command cmd) throws IOException
	{
		// The parent folder must already have an item ID.
		cmd.writeInt(m_folder.getParentFolder().getItemID());
		cmd.writeString(m_folder.getName());
		cmd.writeString(m_folder.getDefaultPathFragment());
		// A null description is sent as an empty string.
		cmd.writeString(m_folder.getDescription() == null ? "" : m_folder.getDescription());

		// Preorder flattening fixes the order used for both sent lists and for the IDs returned by
		// pop.
		flattenFolders(m_folder);

		cmd.writeInt(m_flattenedFolders.size());

		for (int i = 0; i < m_flattenedFolders.size(); i++)
			cmd.writeString(((Folder) m_flattenedFolders.elementAt(i)).getName());

		// Together with the preorder names, the child counts describe the tree. Root with A (which
		// has child C) and B sends names root,A,C,B and counts 2,1,0,0.
		cmd.writeInt(m_flattenedFolders.size());

		for (int i = 0; i < m_flattenedFolders.size(); i++)
			cmd.writeInt(((Folder) m_flattenedFolders.elementAt(i)).getSubFolderCount());
	}

	protected void pop(Command cmd) throws IOException
	{
		int numIDs = cmd.readInt();

		// A count mismatch fails here, before any folder receives an ID.
		Assert.isTrue(numIDs == m_flattenedFolders.size(), "CmdAddFolders returned different number of folders than expected");

		for (int i = 0; i < numIDs; i++)
		{
			int id = cmd.readInt();
			((Folder) m_flattenedFolders.elementAt(i)).setItemID(id);
		}
	}

	private void flattenFolders(Folder folder) throws IOException
	{
		m_flattenedFolders.addElement(folder);

		Folder[] childFolders = folder.getSubFolders();

		for (int i = 0; i < childFolders.length; i++)
			flattenFolders(childFolders[i]);
	}

	/**
	 * Command constructor for adding an entire folder tree to the STAR
	 * server.
	 * 
	 * @param folder
	 *            The folder to use when creating the folder tree on the
	 *            STAR server. The parent folder is used to determine
	 *            the new parent folder for the folder tree.
	 */
	public CmdAddFolders(Folder folder)
	{
		m_folder = folder;
	}

}
