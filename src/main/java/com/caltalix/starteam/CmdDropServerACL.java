/*
 * Sends the drop-server-ACL command on the secure server route. No data goes out or comes back, so
 * push and pop are both empty.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

class CmdDropServerACL extends CommandMacro
{
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND,
                         0, ServerCommands.SRVR_CMD_DROP_SERVER_ACL);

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
     * There are no fields, so the constructor has nothing to store.
     */
    public CmdDropServerACL()
    {
    }
}
