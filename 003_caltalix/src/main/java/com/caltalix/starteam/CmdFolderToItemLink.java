/*
 * Asks the server to link one item into a folder and records the ID it returns. push writes the
 * item's repository GUID, view ID and view configuration, then the folder's ID, a count of one and
 * the item's ID. pop checks that the reply holds exactly one ID and stores it for getItemID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdFolderToItemLink extends CommandMacro
{
	/**
	 * Returns the ID stored by pop; it is 0 before pop has run.
	 */
	public int getItemID()
	{
		return m_newVMID;
	}

		private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE,
				524288,
				2022);

	private Item   m_item;
	private Folder m_folder;
	private int  m_newVMID;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeGUID(m_item.getServer().getRepositoryID());
		command.writeInt(m_item.getView().getViewID());

		m_item.getView().getConfiguration().writeGuts(command);

		command.writeInt(m_folder.getItemID());
		command.writeInt(1);  //  toItemCount
		command.writeInt(m_item.getItemID());
	}

	protected void pop(Command command) throws IOException
	{
		// The request always sends a count of one, so any other reply count fails this assertion
		// before an ID is read.
		Assert.isTrue(command.readInt() == 1,
		"expected only one ID");

		m_newVMID = command.readInt();
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdFolderToItemLink(Folder folder, Item item)
	{
		/*
		 * Prepare the pData fields
		 */
		m_item			  = item;
		m_folder		  = folder;
	}
}
