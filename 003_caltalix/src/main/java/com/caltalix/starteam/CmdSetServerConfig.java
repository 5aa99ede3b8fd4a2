/*
 * Sends a ServerConfiguration to the server. push hands the request to the configuration's
 * writeGuts, so that object alone decides the body, and pop reads nothing back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetServerConfig extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2033);

    private ServerConfiguration m_config;

    protected void push(Command req) throws IOException {
        // The constructor does not check the configuration, so it must be non-null by the time
        // push runs.
        m_config.writeGuts(req);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSetServerConfig(final ServerConfiguration config) {
        m_config = config;
    }
}
