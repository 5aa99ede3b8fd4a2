/*
 * Creates or updates a link between two items. push writes each side's item ID, first revision,
 * pinned revision and update-pin flag, then the comment and an update-existing flag. pop stores
 * the server's LinkID back into the same Link and clears its pending update flags.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Create or modify a Link object in the server database
 */
class CmdPutLink2 extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 10301, "PROJ_CMD_LINK_CREATE" );

    private Link m_link;
    private boolean m_updateExisting = false;

    protected void push( Command cmd ) throws IOException
    {
        cmd.writeGUID( "SourceServerGuid",      m_link.getServer().getRepositoryID() );
        cmd.writeInt( "SourceViewID",           m_link.getView().getViewID() );
        m_link.getView().getConfiguration().writeGuts( "SourceConfig", cmd );
        cmd.writeInt( "SourceItemID",           m_link.getParentEndpoint().getItemID() );

        cmd.pushStart( "SourceRevisionID" );
        // When the first parent revision is -1 the ID is also sent as -1; otherwise it is paired
        // with the parent endpoint's object ID, so revision 3 of object 42 is sent as ID 42,
        // Revision 3.
        cmd.writeInt( "ID", m_link.m_nFirstParentRevision == -1 ? -1 : m_link.getParentEndpoint().getObjectID() );
        cmd.writeInt( "Revision", m_link.m_nFirstParentRevision );
        cmd.pushEnd( "SourceRevisionID" );

        cmd.pushStart( "SourcePinRevisionID" );
        // The pin always uses the endpoint's current object ID and revision number, apart from the
        // first revision above.
        cmd.writeInt( "ID",                     m_link.getParentEndpoint().getObjectID() );
        cmd.writeInt( "Revision",               m_link.getParentEndpoint().getRevisionNumber() );
        cmd.pushEnd( "SourcePinRevisionID" );

        cmd.writeInt( "UpdateSourcePin",    	(m_link.m_bUpdateParentPin ? 1 : 0)  );
        cmd.writeInt( "TargetItemID",           m_link.getChildEndpoint().getItemID() );

        cmd.pushStart( "TargetRevisionID" );
        cmd.writeInt( "ID", m_link.m_nFirstChildRevision == -1 ? -1 : m_link.getChildEndpoint().getObjectID() );
        cmd.writeInt( "Revision", m_link.m_nFirstChildRevision );
        cmd.pushEnd( "TargetRevisionID" );

        cmd.pushStart( "TargetPinRevisionID" );
        cmd.writeInt( "ID",                     m_link.getChildEndpoint().getObjectID() );
        cmd.writeInt( "Revision",               m_link.getChildEndpoint().getRevisionNumber() );
        cmd.pushEnd( "TargetPinRevisionID" );

        cmd.writeInt( "UpdateTargetPin",   	 	(m_link.m_bUpdateChildPin ? 1 : 0)  );
        cmd.writeString( "Comment",             m_link.getComment() );

        // Flags is 1 when an existing link should be updated, 0 otherwise.
        cmd.writeInt( "Flags",              	(m_updateExisting ? 1 : 0) );    
    }

    protected void pop( Command cmd ) throws IOException
    {
        int id = cmd.readInt( "LinkID" );
        m_link.setID( id );
        // Clearing these flags means a later push of the same Link sends UpdateSourcePin and
        // UpdateTargetPin as 0 until they are set again.
        m_link.m_bUpdateParentPin = false;
        m_link.m_bUpdateChildPin = false;
        m_link.m_bUpdateComment = false;
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdPutLink2( Link link, boolean updateExisting )
    {
        m_link = link;
        m_updateExisting = updateExisting;
    }
}
