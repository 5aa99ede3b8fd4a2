/*
 * Retrieves the server configuration. The request has no arguments. pop delegates all parsing to
 * ServerConfiguration.read, and getConfig hands back the parsed object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetServerConfig extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(1 << 30, 0, 2032);
	/**
	 * Stays null until pop completes, so getConfig returns null if called before the command has
	 * run.
	 */
	private ServerConfiguration m_config;

	/**
	 *	Gets the ServerConfiguration.	
	 *	
	 *	@return	the configuration.
	 */
	public ServerConfiguration getConfig()
	{
		return m_config;
	}
	
	/**
	 *	@see CommandMacro#push
	 */
	protected void push(Command comm) throws IOException
	{
	}
	
	/**
	 *	@see CommandMacro#pop
	 */
	protected void pop(Command comm) throws IOException
	{
		m_config = ServerConfiguration.read(comm);
	}
	
	/**
	 *	@see CommandMacro#getCommandRoute
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	/**
	 *	Constructs a CmdGetServerConfig
	 */
	public CmdGetServerConfig()
	{
	}
}
