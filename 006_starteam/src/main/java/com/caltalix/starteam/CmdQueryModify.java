/*
 * Sends an edited query to the server. push writes only the query, without the separate Public
 * flag that CmdQueryAdd sends, and pop copies the QueryID from the reply into the same QueryInfo.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdQueryModify extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute( 0x01000000, 0x00040000, 1036, "PROJ_CMD_QUERY_MODIFY" );
    
    private QueryInfo m_info;

    protected void push( Command cmd ) throws IOException
    {
        m_info.writeGuts( "Query", cmd );
    }

    protected void pop( Command cmd ) throws IOException
    {
        // The ID from the reply overwrites whatever ID the QueryInfo held before.
        int id = cmd.readInt( "QueryID" );
        m_info.setID( id );
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdQueryModify( QueryInfo info )
    {
        m_info = info;
    }
}
