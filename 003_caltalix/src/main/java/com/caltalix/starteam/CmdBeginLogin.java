package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdBeginLogin extends CommandMacro
{
    private static final CommandRoute m_route =
        new CommandRoute(268435456,
                         0, 10);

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
