/*
 * Sends a SystemPolicy to the server. The policy writes its own body into the request through
 * writeGuts, and the response is left unread.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetSystemPolicy extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2038);

    private SystemPolicy m_policy = null;

    protected void push(Command req) throws IOException {
        // m_policy starts null and only the constructor sets it, so a policy passed as null fails
        // here with a NullPointerException.
        m_policy.writeGuts(req);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSetSystemPolicy(final SystemPolicy policy) {
        m_policy = policy;
    }
}
