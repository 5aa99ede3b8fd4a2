/*
 * Requests the server's command mode with an empty request, checks it, and keeps it for
 * getLockStatus.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdGetServerLock
	extends CommandMacro
{
	/**
	 * Holds -1 until pop has stored a mode returned by the server.
	 */
	private int m_lockMode = -1;

	int getLockStatus()
	{
		return m_lockMode;
	}

	protected void push(Command command)
		throws IOException
	{
	}

	protected void pop(Command command)
		throws IOException
	{
		int status = command.readInt("CommandMode");
		// Valid lock modes are 1, 2 and 3.
		Assert.isTrue(status == 1 ||
					  status == 2 ||
					  status == 3,
					  "Received invalid ServerLockMode");
		// Assigned only after the range check on the received status.
		m_lockMode = status;
	}

	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2045, "SRVR_CMD_GET_SERVER_COMMAND_MODE");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerLock()
	{
	}
}
