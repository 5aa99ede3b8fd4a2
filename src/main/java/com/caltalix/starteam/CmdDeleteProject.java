/*
 * Wraps the secure project command for deleting a project: push and pop are empty, so running it
 * sends only the route and ignores any reply content.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdDeleteProject extends CommandMacro
{

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, ProjectCommands.PROJ_CMD_DELETE_PROJECT);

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

    /**
     * Holds no state, so every instance sends the same request.
     */
    public CmdDeleteProject()
    {
        super();
    }
}
