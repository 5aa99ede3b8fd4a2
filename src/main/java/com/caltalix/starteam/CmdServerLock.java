/*
 * Switches the server's command mode to locked or unlocked. The constructor fixes the choice, push
 * writes it as the only argument, and pop reads nothing back. The static route sends it as a
 * secure server command.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

class CmdServerLock extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_SET_SERVER_COMMAND_MODE);

    /**
     * The constructor always overwrites this default, so each instance sends exactly the value it
     * was built with.
     */
    private boolean m_lock = false;

    /**
     * Lock is sent as 1 and unlock as 2; no other value is ever written.
     */
    protected void push(Command req) throws IOException {
        if (m_lock)
            req.writeInt(ServerCommands.SRVR_CMD_SET_SERVER_COMMAND_MODE_LOCK);
        else
            req.writeInt(ServerCommands.SRVR_CMD_SET_SERVER_COMMAND_MODE_UNLOCK);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdServerLock(final boolean lock) {
        m_lock = lock;
    }
}
