/*
 * Sends a ViewConfiguration to the server in one command. push lets the configuration serialize
 * itself into the request, pop reads no reply data, and every instance shares the one static
 * route.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSwitchViewConfig extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10099);

    private ViewConfiguration m_Config;

    protected void push(Command req) throws IOException {
        // The request body is exactly what ViewConfiguration.writeGuts writes; nothing is written
        // before or after it.
        m_Config.writeGuts(req);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSwitchViewConfig(ViewConfiguration vc) throws IOException {
        m_Config = vc;
    }
}
