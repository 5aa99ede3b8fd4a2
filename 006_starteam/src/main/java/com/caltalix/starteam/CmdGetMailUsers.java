/*
 * Requests the list of email users with an empty request body. The reply's parallel ID and name
 * arrays are combined index by index into User objects tied to the server given to the
 * constructor.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetMailUsers
	extends CommandMacro {
	public User[] getEmailUsers() {
		return m_users;}
	private User[] m_users = null;
	private Server m_server = null;
	
	protected void push(Command command)
		throws IOException
	{
	}
	protected void pop(Command command)
		throws IOException
	{
		int[] userIDs = command.readIntArray("UserIDs");
		String[] userNames = command.readStringArray("UserNames");
		// Mismatched lengths throw before m_users is assigned, so getEmailUsers keeps returning
		// null after a failed pop.
		if (userIDs.length != userNames.length) {
			throw new RuntimeException("server sent different number of IDs and names");}
		m_users = new User[userIDs.length];
		for (int i= 0; i<userIDs.length; i++) {
        	m_users[i] = new User(m_server, userIDs[i], userNames[i], false);}
	}
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2003, "SRVR_CMD_GET_EMAIL_USERS");
	protected CommandRoute getCommandRoute() {
		return m_route;}
	public CmdGetMailUsers(Server server) {
		m_server = server;}
}
