/*
 * Reads the access control list of a folder, view or project container. The constructor rejects
 * any type other than the three container ACL constants with a RuntimeException, so every instance
 * carries one of them. push sends the type and then the container's item ID, and pop sets the
 * public m_exists flag and the m_acl list from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetContainerACL extends CommandMacro
{
	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
				0, ProjectCommands.PROJ_CMD_GET_CONTAINER_ACL);
	private int m_folderItemID = -1;
	private int m_type = -1;
	/**
	 * Public fields that callers read directly after pop; before that they are false and null.
	 */
	public boolean m_exists = false;
	public ACE[] m_acl = null;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		// The type is written before the item ID.
		command.writeInt(m_type);
		command.writeInt(m_folderItemID);
	}

	protected void pop(Command command) throws IOException
	{
		m_exists = command.readBoolean();
		m_acl = ACE.readACL(command);
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetContainerACL(int type, int folderItemID)
	{
		m_folderItemID = folderItemID;
		m_type = type;
		if (m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_FOLDER && m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_VIEW && m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_PROJECT)
			throw new RuntimeException(new StringBuffer().append("Invalid container type: ").append(m_type).toString());
	}
}
