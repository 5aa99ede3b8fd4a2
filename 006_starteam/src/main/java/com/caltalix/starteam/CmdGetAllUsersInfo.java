/*
 * Requests user account records from the server over a secured route: push sends a fixed user ID
 * of -1, and pop reads a counted UserInfoList whose Data entries are decoded by a marshaller the
 * constructor builds from the same server. getUserAccounts returns null until pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

class CmdGetAllUsersInfo
	extends CmdMacroSecureServerCommand
{
	private UserMarshaller m_marshaller;
	private UserAccount[] m_UserAccounts = null;
	public UserAccount[] getUserAccounts()
	{
		return m_UserAccounts;
	}
	protected void push(Command command) throws IOException
	{
		command.writeInt("UserID", -1);
	}
	protected void pop(Command command) throws IOException
	{
		command.popStart("UserInfoList");
		int nSize = command.readInt("Size");
		// The array is sized by the server's Size value, so a count of zero yields an empty array
		// rather than null.
		m_UserAccounts = new UserAccount[nSize];
		for (int i=0; i<nSize; i++)
		{	
			m_UserAccounts[i] = m_marshaller.readUserAccount("Data", command);
		}
		command.popEnd("UserInfoList");
	}
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2024, "SRVR_CMD_GET_USER_INFO");
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetAllUsersInfo(Server server)
	{
		// Passing true makes the base class take the session ID from server.getSession() when the
		// command is built.
		super(server, true);
		m_marshaller = new UserAccountMarshaller(server);
	}
}
