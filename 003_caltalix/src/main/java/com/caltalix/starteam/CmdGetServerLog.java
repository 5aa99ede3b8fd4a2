package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Fetches the server log as one string. getLog returns null until pop has run.
 */
class CmdGetServerLog extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(1 << 30, 0, 2031);
	private String m_log = null;

	public String getLog()
	{
		return m_log;
	}

	protected void push(Command comm) throws IOException
	{
	}
	
	protected void pop(Command comm) throws IOException
	{
		m_log = comm.readString();
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetServerLog()
	{
	}
}
