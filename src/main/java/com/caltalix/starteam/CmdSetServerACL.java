/*
 * Replaces the server-level access control list with the supplied entries. The constructor stores
 * the array, push hands it to ACE.writeACL as the only argument, and nothing is read back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdSetServerACL extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_SET_SERVER_ACL);

    private ACE[] m_acl = null;

    protected void push(Command req) throws IOException {
        // Unlike the container and item variants, no presence flag comes before the list, so the
        // array is written as given.
        ACE.writeACL(m_acl, req);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSetServerACL(final ACE[] acl) {
        m_acl = acl;
    }
}
