package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * A macro command that combines secure general server commands.
 */

abstract class CmdMacroSecureServerCommand
	extends CommandMacro
{
	public CmdMacroSecureServerCommand(Server server, boolean needToSendSessionID)
	{
		// The connection is taken once here and reused by execute.
		m_connection = server.useConnection();
        // With true, server.getSession() must be non-null or this throws NullPointerException;
        // with false, execute passes a null session ID.
        if(needToSendSessionID)
		      m_sessionID = server.getSession().getID();
        else
            m_sessionID = null;
	}

	public void execute()
	{
        // For secure server commands ViewSession ID and Component ID always remain zero.
		execute(m_connection, m_sessionID, 0, 0);
	}

	protected abstract void push(Command command) throws IOException;
	protected abstract void pop(Command command) throws IOException;
	protected abstract CommandRoute getCommandRoute();

	private Connection m_connection = null;
	private GUID m_sessionID = null;
}
