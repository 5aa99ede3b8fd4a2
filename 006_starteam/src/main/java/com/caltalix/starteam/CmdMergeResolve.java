/*
 * Asks the server to resolve a merge point for a class from a source and a target revision. push
 * writes the class ID and both revisions, and pop reads the resolved pair back into a new
 * MergePoint.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdMergeResolve extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute( 0x01000000, 0x000c0000, 1, "SRVC_CMD_MERGE_RESOLVE" );

    private RevisionID m_source;
    private RevisionID m_target;
    private int m_classID;
    private MergePoint m_result;


    /**
     * Returns null until pop has read a reply; after that it holds the pair the server returned,
     * not the pair that was sent.
     */
    public MergePoint getMergePoint() 
    { 
        return m_result; 
    }

    
    protected void push( Command cmd ) throws IOException
    {
        cmd.writeInt( "ClassID", 				m_classID );
        m_source.writeGuts( "SourceRevisionID", cmd );
        m_target.writeGuts( "TargetRevisionID", cmd );
    }

    
    protected void pop( Command cmd ) throws IOException
    {
        // The reply fields carry a Merge prefix, unlike the field names used in the request.
        RevisionID src = RevisionID.read( "MergeSourceRevisionID", cmd );
        RevisionID dst = RevisionID.read( "MergeTargetRevisionID", cmd );
        m_result = new MergePoint( src, dst );
    }

    
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    
    public CmdMergeResolve( int classID, RevisionID src, RevisionID dst )
    {
        m_classID = classID;
        m_source = src;
        m_target= dst;
    }
}
