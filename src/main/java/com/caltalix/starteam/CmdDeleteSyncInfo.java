/*
 * Deletes sync information keyed by a name, a destination ID and a case-sensitivity flag. push
 * sends all three, and pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.FileCommands;

import java.io.IOException;

class CmdDeleteSyncInfo extends CommandMacro
{

    private boolean m_CaseSensitive;

    private int m_DestID;

    private String m_Name;

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, FileCommands.FILE_CMD_DELETE_SYNC_INFO);

    protected void push(Command cmd)
        throws IOException
    {
        // The wire order is name, flag, then destination ID. This differs from the constructor's
        // order of name, destID, caseSensitive, so keep push in this order.
        cmd.writeString(m_Name);
        cmd.writeBoolean(m_CaseSensitive);
        cmd.writeInt(m_DestID);
    }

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
