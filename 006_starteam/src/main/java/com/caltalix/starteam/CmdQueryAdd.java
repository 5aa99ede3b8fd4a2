/*
 * Stores a new query on the server. push writes the public flag followed by the query itself, and
 * pop writes the server-assigned QueryID back into the same QueryInfo the caller passed in,
 * changing that object in place.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdQueryAdd extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x00040000, 1035, "PROJ_CMD_QUERY_ADD" );
    private QueryInfo m_info;

    protected void push( Command cmd ) throws IOException
    {
        cmd.writeBoolean( "Public", m_info.isPublic() );
        m_info.writeGuts( "Query", cmd );
    }

    protected void pop( Command cmd ) throws IOException
    {
        int id = cmd.readInt( "QueryID" );
        m_info.setID( id );
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdQueryAdd( QueryInfo info )
    {
        m_info = info;
    }
}
