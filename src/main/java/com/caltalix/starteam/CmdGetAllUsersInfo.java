/*
 * Fetches user account records from the server. push sends a single -1. pop reads a count and then
 * decodes that many accounts through the supplied UserMarshaller, in reply order, into the array
 * that getUserAccounts returns. That array is null until pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

class CmdGetAllUsersInfo extends CommandMacro
{
	public UserAccount[] getUserAccounts()
	{
		return m_UserAccounts;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND,
				0, ServerCommands.SRVR_CMD_GET_USER_INFO);

	private UserAccount[] m_UserAccounts = null;

	/**
	 * Supplied by the caller and used only in pop to decode each account record.
	 */
	private UserMarshaller m_marshaller;


	// Command method overrides
	protected void push(Command command)  throws IOException
	{
		command.writeInt(-1);
	}

	protected void pop(Command command)  throws IOException
	{
		int count = command.readInt();
		// The array is sized before any account is read, so a read that fails partway leaves the
		// later slots null.
		m_UserAccounts = new UserAccount[count];

		for (int i = 0; i < count; i++)
		{
			UserAccount user = m_marshaller.readUserAccount(command);
			m_UserAccounts[i] = user;
		}
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetAllUsersInfo(UserMarshaller marshaller)
	{
		m_marshaller = marshaller;
	}
}
