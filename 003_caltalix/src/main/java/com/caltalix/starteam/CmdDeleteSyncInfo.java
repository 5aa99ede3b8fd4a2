package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteSyncInfo extends CommandMacro
{

    private boolean m_CaseSensitive;

    private int m_DestID;

    private String m_Name;

    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         0, 10112);

    protected void push(Command cmd)
        throws IOException
    {
        // Wire order is name, case flag, destination ID, which differs from the constructor's
        // parameter order. Keep the two apart when editing.
        cmd.writeString(m_Name);
        cmd.writeBoolean(m_CaseSensitive);
        cmd.writeInt(m_DestID);
    }

    /**
     * The reply carries no data.
     */
    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdDeleteSyncInfo(String name, int destID, boolean caseSensitive)
    {
        super();
        m_Name = name;
        m_DestID = destID;
        m_CaseSensitive = caseSensitive;
    }
}
