/*
 * Sends a file's recorded sync status to the server and reads back new status data. The
 * constructor stores the old status, name, case flag and destination ID. Push writes these with
 * the status's IDs, revisions, sync time, size and MD5, and pop parses the reply into a new
 * StStatusData that getNewStatusData returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.FileCommands;
import com.caltalix.starteam.vts.pickle.StStatusData;

import java.io.IOException;

class CmdUpdateStatus extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, FileCommands.FILE_CMD_SYNC_UPDATE_ALL_INFO);

    private StStatusData m_statusData;
    private StStatusData m_newStatusData;
    private String m_Name;
    private boolean m_CaseSens;
    private int m_DestID;

    public StStatusData getNewStatusData() {
        return m_newStatusData;
    }

    protected void push(Command req) throws IOException {
        // The order of these writes is the request layout: IDs and revisions first, then name and
        // flags, then sync data.
        req.writeInt(m_statusData.m_rootObjectID);
        req.writeInt(m_statusData.m_objectID);
        req.writeInt(m_statusData.m_version);
        // Sends the full-path revision relative to version + 1. For example, full-path revision 7
        // and version 2 send 4.
        req.writeInt(m_statusData.m_fullPathRevision - (m_statusData.m_version + 1));
        req.writeInt(m_statusData.m_contentRevision);
        req.writeString(m_Name);
        req.writeBoolean(m_CaseSens);
        // This flag is always sent as true.
        req.writeBoolean(true);
        req.writeInt(m_DestID);
        req.writeDouble(m_statusData.m_syncTime);
        // The cast narrows the sync size to int, so a value outside the int range is not sent
        // intact.
        req.writeInt((int) m_statusData.m_syncSize);
        req.writeMD5(m_statusData.m_syncMD5);
    }

    private void verify(boolean cond) {
        if (!cond)
            throw new RuntimeException("CmdUpdateStatus assertion failed");
    }

    protected void pop(Command rsp) throws IOException {
        // The new status data is only set here; getNewStatusData returns null until a response has
        // been read.
        m_newStatusData = StStatusData.read(rsp);
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * Only the reference to the status data is kept, and push reads its fields when it runs, so
     * changes made before sending are what goes out.
     */
    public CmdUpdateStatus(String name, StStatusData statusData, boolean caseSens, int destID) {
        m_statusData = statusData;
        m_Name = name;
        m_CaseSens = caseSens;
        m_DestID = destID;
    }
}
