/*
 * Fetches group account records from the server. push sends a single -1. pop reads a count and
 * decodes that many groups through the supplied GroupMarshaller into the array that
 * getGroupAccounts returns. That array is null until pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

class CmdGetGroups extends CommandMacro
{
	public GroupAccount[] getGroupAccounts()
	{
		return m_groups;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND,
				0, ServerCommands.SRVR_CMD_GET_GROUP_INFO);

	private GroupAccount[] m_groups = null;

	private GroupMarshaller m_marshaller;


	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(-1);
	}

	protected void pop(Command command) throws IOException
	{
		int count = command.readInt();
		// Sized before any group is read, so a count of 0 gives an empty array and a failed read
		// leaves the later slots null.
		m_groups = new GroupAccount[count];

		for (int i = 0; i < count; i++)
		{
			GroupAccount newGroup = m_marshaller.readGroupAccount(command);
			m_groups[i] = newGroup;
		}
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetGroups(GroupMarshaller marshaller)
	{
		m_marshaller = marshaller;
	}
}
