/*
 * Sends a user ID on the user-info route through the global-service base class and reads a counted
 * UserInfoList. Each Data section is decoded into a fresh UserInfo, and getUsers returns null
 * until pop runs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserInfo;

import java.io.IOException;

class CmdGetUsers
	extends CmdMacroGlobalServiceCommand
{
	public UserInfo[] getUsers() {
		return m_users;}
	private UserInfo[] m_users = null;
	private int  m_nUserID = -1;
	
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("UserID", m_nUserID);
	}
	protected void pop(Command command)
		throws IOException
	{
		command.popStart("UserInfoList");
			int nSize = command.readInt("Size");
			m_users = new UserInfo[nSize];
			for (int i=0; i<nSize; i++)
			{
				command.popStart("Data");
					// A new UserInfo for each entry keeps the array elements independent;
					// readUserInfo must run inside the Data section.
					UserInfo user = new UserInfo();
					user.readUserInfo(command);
					m_users[i] = user;
				command.popEnd("Data");
			}
		command.popEnd("UserInfoList");
	}
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2024, "SRVR_CMD_GET_USER_INFO");
	protected CommandRoute getCommandRoute() {
		return m_route;}
	public CmdGetUsers(Server server, int userID) {
		// Passes (1<<16)-1, which is 65535, as the base class's second argument.
		super(server, ((1<<16)-1));
		m_nUserID = userID;}
}
