/*
 * Pings the server over the secure project route; no request data is written and no reply data is
 * read, so the round trip itself is the whole result.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdPingServer extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_PING);

    @Override
    protected void push(Command cmd) throws IOException {
    }

    @Override
    protected void pop(Command cmd) throws IOException {
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdPingServer() {
    }
}
