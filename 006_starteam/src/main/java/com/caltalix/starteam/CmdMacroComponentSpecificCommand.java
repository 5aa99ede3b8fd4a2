/*
 * Base class for commands bound to one view's component. The constructor takes the connection, the
 * session ID, the view session ID for the given view and the component ID from the server once,
 * and execute passes all four on. Subclasses supply push, pop and getCommandRoute.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * A macro command that combines component-specific commands.
 * The commands are sent by {@link #execute()}.
 */

abstract class CmdMacroComponentSpecificCommand
	extends CommandMacro
{	


	public CmdMacroComponentSpecificCommand(Server server, View view, int component)
	{
		// Calls getID on getSession() directly, so this base class needs a server that already has
		// a session.
		m_connection = server.useConnection();
		m_sessionID = server.getSession().getID();
        m_viewSessionID = server.getViewSession(view).getID();
		m_componentID = component;
	}



	
	/**
	 * Uses the values captured at construction, so a session or view session that changes later is
	 * not reflected here.
	 */
	public void execute()
	{
		execute(m_connection, m_sessionID, m_viewSessionID, m_componentID);
	}
	
	protected abstract void push(Command command) throws IOException;
	protected abstract void pop(Command command) throws IOException;
	protected abstract CommandRoute getCommandRoute();
	
	private Connection m_connection = null;
	private GUID m_sessionID = null;
	/**
	 * The -1 defaults are always overwritten by the constructor before execute can be called.
	 */
	private int m_viewSessionID = -1;
	private int m_componentID = -1;
}
