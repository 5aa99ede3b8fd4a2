package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteProject extends CommandMacro
{

    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         0, 10083);

    /**
     * No arguments are written and no reply data is read. The route alone names the operation.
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

    public CmdDeleteProject()
    {
        super();
    }
}
