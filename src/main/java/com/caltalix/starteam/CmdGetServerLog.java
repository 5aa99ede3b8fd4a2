/*
 * Server log request on CommandMacro: the static route marks it as a secure server command, push
 * sends no arguments, and pop stores the reply in m_log for getLog to return.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Fetches the server log as one string. getLog returns null until pop has run.
 */
class CmdGetServerLog extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_SERVER_LOG);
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
		// The whole reply is a single string, read in one call.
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
