package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Requests a session tag from the server.
 *
 */
class CmdGetSessionTag extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(
		Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
		0,
		ServerCommands.SRVR_CMD_GET_SESSION_TAG);

	/**
	 * Returns the session tag received from the server.
	 */
	public int getSessionTag()
	{
		return m_SessionTag;
	}

	private int m_SessionTag = 0;


	/**
	 * Create a get session tag command.
	 */
	public CmdGetSessionTag()
	{
	}

	/**
	 * command reader/writer method.
	 */
	protected void push(Command command) {}

	/**
	 * command reader/writer method.
	 */
	protected void pop(Command command) throws IOException
	{
		m_SessionTag = command.readInt();
	}

	/**
	 * command reader/writer method.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
