package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Sends a request with no body and reads nothing back. Only the route tells it apart from other
 * commands.
 */
class CmdPingServer extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10001);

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
