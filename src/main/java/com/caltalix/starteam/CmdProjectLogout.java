package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 Logout from project. Intermediate command.
 */
class CmdProjectLogout extends CommandMacro
{
    /**
     * The client GUID comes first, then the connection ID.
     */
    protected void push(Command command) throws IOException
    {
        command.writeGUID( m_ClientID );
        command.writeInt( m_ConnectID );
    }

    /**
     * The reply carries nothing to read.
     */
    protected void pop(Command command) throws IOException
    {}

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Logout from project. Intermediate command.
     @param clientID the VTS client ID
     @param connectID the connection ID to logout from
     */
    public CmdProjectLogout( GUID clientID, int connectID )
    {
        m_ClientID = clientID;
        m_ConnectID = connectID;
    }

    private GUID m_ClientID;
    private int  m_ConnectID;

    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_SECURE_SERVER_COMMAND, 0x00000000, 1053 );
}
