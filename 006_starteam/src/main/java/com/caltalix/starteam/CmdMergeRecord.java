/*
 * Builds the request that records a merge between two revisions of one class. push writes the
 * class ID, then the source and target revision IDs taken from a MergePoint, and pop reads nothing
 * from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdMergeRecord extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x000c0000, 2, "SRVC_CMD_MERGE_RECORD");

    private int m_classID;
    /**
     * Supplies both revision IDs when push runs, so it must be non-null by then.
     */
    private MergePoint m_point;


    protected void push( Command cmd ) throws IOException
    {
        cmd.writeInt( "ClassID", 				m_classID );
        m_point.getSource().writeGuts( "SourceRevisionID", 	cmd );
        m_point.getTarget().writeGuts( "TargetRevisionID", 	cmd );
    }

    
    protected void pop( Command cmd ) throws IOException {}

    
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    
    public CmdMergeRecord( int classID, MergePoint point )
    {
        m_classID = classID; 
        m_point = point;
    }
}
