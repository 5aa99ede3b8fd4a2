/*
 * Changes the pinned revisions of an existing link. For each side, push writes the endpoint's item
 * ID, a revision ID given to the constructor and a flag telling whether that pin should change;
 * nothing is read from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

class CmdUpdateLinkPins extends CommandMacro
{
    private static final CommandRoute m_route = 
        new CommandRoute(Integer.MIN_VALUE, 0, 10311, "PROJ_CMD_LINK_UPDATE_PINS");

    private Link m_Link;
    private RevisionID m_parentRevID;
    private boolean m_bUpdateParent;
    private RevisionID m_childRevID;
    private boolean m_bUpdateChild;

    protected void push( Command cmd ) throws java.io.IOException
    {
        // The Link must already hold its server ID, such as the one CmdPutLink2.pop sets.
        cmd.writeInt( "LinkID",                 m_Link.getID() );

        cmd.writeInt( "SourceItemID",           m_Link.getParentEndpoint().getItemID() );
        // The revision comes from the constructor, not the endpoint, and the Link object itself is
        // left unchanged by this command.
        m_parentRevID.writeGuts( "SourceRevisionID", cmd );
        cmd.writeBoolean( "UpdateSourcePin",    m_bUpdateParent );

        cmd.writeInt( "TargetItemID",           m_Link.getChildEndpoint().getItemID() );
        m_childRevID.writeGuts( "TargetRevisionID", cmd );
        cmd.writeBoolean( "UpdateTargetPin",    m_bUpdateChild );
    }

    protected void pop( Command cmd ) throws java.io.IOException
    {
        // nothing is read from the reply
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdUpdateLinkPins( Link link,
        RevisionID parentRevID, boolean bUpdateParent,
        RevisionID childRevID, boolean bUpdateChild )
    {
        m_Link = link;
        m_parentRevID = parentRevID;
        m_bUpdateParent = bUpdateParent;
        m_childRevID = childRevID;
        m_bUpdateChild = bUpdateChild;
    }
}
