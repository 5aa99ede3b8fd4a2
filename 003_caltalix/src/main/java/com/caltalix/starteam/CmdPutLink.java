/*
 * Sends a request to create a Link and reads nothing back. push writes the repository ID of the
 * link's server, the ID of its view and that view's configuration, then writeLink appends both
 * endpoints and the link comment. Every instance uses the same static route.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 Creates a Link.
 */
class CmdPutLink extends CommandMacro
{
    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID( m_link.getServer().getRepositoryID() );
        cmd.writeInt( m_link.getView().getViewID() );
        m_link.getView().getConfiguration().writeGuts( cmd );
        writeLink( cmd, m_link );
    }

    /**
     * The server's reply carries no fields that this command reads.
     */
    protected void pop(Command cmd) throws IOException {}

    private void writeLink( Command cmd,
                            Link link ) throws IOException
    {
        cmd.writeInt( link.getParentEndpoint().getItemID() );
        // Each endpoint always takes three ints, so both pinned and unpinned endpoints have the
        // same layout: item ID, then object ID and revision number if pinned, or -1, -1 if not.
        // For example, an unpinned parent with item ID 7 writes 7, -1, -1.
        if (link.getParentEndpoint().isPinned())
        {
            cmd.writeInt( link.getParentEndpoint().getObjectID() );
            cmd.writeInt( link.getParentEndpoint().getRevisionNumber() );
        }
        else
        {
            cmd.writeInt( -1 );
            cmd.writeInt( -1 );
        }
        cmd.writeInt( link.getChildEndpoint().getItemID() );
        if (link.getChildEndpoint().isPinned())
        {
            cmd.writeInt( link.getChildEndpoint().getObjectID() );
            cmd.writeInt( link.getChildEndpoint().getRevisionNumber() );
        }
        else
        {
            cmd.writeInt( -1 );
            cmd.writeInt( -1 );
        }
        cmd.writeString( link.getComment() );
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs the command object.
     @param link the link to create
     */
    public CmdPutLink( Link link )
    {
        m_link = link;
    }

    private Link m_link;
    private static final CommandRoute m_route = new CommandRoute(
        0x80000000, 0x00000000, 10301 );
}
