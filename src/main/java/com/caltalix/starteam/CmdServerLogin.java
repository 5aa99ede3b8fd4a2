/*
 * Logs a client into the server. push sends the login ID, the workstation GUID, the machine name,
 * the lower-cased user name and the already mangled password. pop stores the server GUID, client
 * ID and user ID that the server returns, so the getters hold values only after pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.GUID;
import com.caltalix.util.Platform;

import java.io.IOException;

class CmdServerLogin extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_SERVER_LOGIN);

    private int m_nLoginID;
    private GUID m_WorkstationID;
    private String m_UserName = null;
    private String m_mangledPassword = null;

    private GUID m_ServerGuid;
    private GUID m_ClientID;
    private int m_nUserID;
    private int m_nPasswordValidDays;

    public GUID getServerGuid() {
        return m_ServerGuid;
    }

    public GUID getClientID() {
        return m_ClientID;
    }

    public int getUserID() {
        return m_nUserID;
    }

    protected void push(Command req) throws IOException {
        req.writeInt(m_nLoginID);
        req.writeGUID(m_WorkstationID);
        req.writeString(Platform.getMachineName());
        // Lower-casing uses the default locale, and a null user name fails here.
        req.writeString(m_UserName.toLowerCase());
        req.writeString(m_mangledPassword);
        // Only peers below revision 51 expect this extra fixed string; at revision 51 and above
        // the request ends after the password.
        if (req.getRevisionLevel() < 51)
            req.writeString("NO CLIENT ACTIVATION KEY ASSIGNED");
    }

    protected void pop(Command rsp) throws IOException {
        m_ServerGuid = rsp.readGUID();
        m_ClientID = rsp.readGUID();
        m_nUserID = rsp.readInt();
        m_nPasswordValidDays = rsp.readInt();
        // From revision 46 on, the response ends with a length-prefixed block that is read and
        // discarded. For example, a revision 50 peer gets the extra request string and sends this
        // block, while a revision 45 peer gets the string but sends no block.
        if (rsp.getRevisionLevel() >= 46) {
            int n = rsp.readInt();
            rsp.readRaw(n);
        }
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdServerLogin(final int nLoginID, final GUID workstationID, final String userName,
            final String mangledPassword) {
        m_nLoginID = nLoginID;
        m_WorkstationID = workstationID;
        m_UserName = userName;
        m_mangledPassword = mangledPassword;
    }
}
