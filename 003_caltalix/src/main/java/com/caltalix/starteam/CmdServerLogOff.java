package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Sends a request with no arguments and reads nothing back, so the route alone selects the
 * operation.
 */
class CmdServerLogOff extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1021);

    protected void push(Command req) throws IOException {
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdServerLogOff() {
    }
}
