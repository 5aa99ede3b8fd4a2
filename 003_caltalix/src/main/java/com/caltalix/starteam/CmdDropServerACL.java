package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDropServerACL extends CommandMacro
{
    /**
     * Uses the same first route value as CmdAddUser, not Integer.MIN_VALUE like most commands
     * here.
     */
    private static final CommandRoute m_route =
        new CommandRoute(1073741824,
                         0, 2035);

    /**
     * No arguments and no reply data.
     */
    protected void push(Command cmd)
        throws IOException
    {
    }

    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdDropServerACL()
    {
    }
}
