/*
 * Sends the public server command that begins a login and keeps the login ID from the reply. push
 * sends nothing, pop stores the reply's int, and getLoginID returns it, so callers should read it
 * only after the command has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

class CmdBeginLogin extends CommandMacro
{
    /**
     * Public flag, unlike the secure or global routes of the other commands here.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                         0, ServerCommands.SRVR_CMD_BEGIN_LOGIN);

    /**
     * -1 until pop reads the login ID from the reply.
     */
    private int m_nLoginID = -1;

    public int getLoginID()
    {
        return m_nLoginID;
    }

    /**
     * No arguments are written. The reply supplies the login ID.
     */
    protected void push(Command cmd)
        throws IOException
    {
    }

    protected void pop(Command cmd)
        throws IOException
    {
        m_nLoginID = cmd.readInt();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdBeginLogin()
    {
    }
}
