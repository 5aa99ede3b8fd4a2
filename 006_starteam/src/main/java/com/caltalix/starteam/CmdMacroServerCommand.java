package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * A macro command that combines general server commands.
 */

abstract class CmdMacroServerCommand
	extends CommandMacro
{
    static final int SECURED_OR_NONSECURED_COMMAND = 0; // use session ID if present
    static final int SECURED_COMMAND = 1;               // always use session ID
    static final int NONSECURED_COMMAND = 2;            // never use session ID

	public CmdMacroServerCommand(Server server, int secure)
	{
		m_connection = server.useConnection();
        // Values other than the three constants match no case, leaving a null session ID and the
        // default flag.
        switch (secure)
        {
            case SECURED_OR_NONSECURED_COMMAND:
                if(server.getSession()==null)
                {
                    m_sessionID = null;
                    // set the suppress-session-ID route flag
                    m_commandRouteFlag = 0x10000000;
                }
                else
    		        m_sessionID = server.getSession().getID();
                break;
            // Throws NullPointerException if the server has no session.
            case SECURED_COMMAND:
                m_sessionID = server.getSession().getID();
                break;
            case NONSECURED_COMMAND:
                m_sessionID = null;             
                // set the suppress-session-ID route flag
                m_commandRouteFlag = 0x10000000;
                break;
        }
    }

	public void execute()
	{
        // For general server commands ViewSession ID and Component ID always remain zero.
		execute(m_connection, m_sessionID, 0, 0);
	}

	protected abstract void push(Command command) throws IOException;
	protected abstract void pop(Command command) throws IOException;
	protected abstract CommandRoute getCommandRoute();

	private Connection m_connection = null;
	private GUID m_sessionID = null;
    /**
     * Subclass routes must read this in instance initializers or later, after this constructor has
     * set it; 0x10000000 replaces the default rather than combining with it.
     */
    protected int m_commandRouteFlag = 0x40000000;
}
