package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdServerLock extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2041);

    private boolean m_lock = false;

    /**
     * Lock is sent as 1 and unlock as 2; no other value is ever written.
     */
    protected void push(Command req) throws IOException {
        if (m_lock)
            req.writeInt(1);
        else
            req.writeInt(2);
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
