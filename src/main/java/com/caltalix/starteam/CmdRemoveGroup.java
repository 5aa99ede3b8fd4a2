package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 Remove group command. Removes specified group from the server repository.
 */
class CmdRemoveGroup extends CommandMacro
{ 
    protected void push( Command theCommand ) throws IOException
    {
        // Only the group ID is sent, and the reply is empty.
        theCommand.writeInt( m_gid );
    }
    protected void pop(  Command theCommand ) throws IOException { }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs a RemoveGroup command object.
     @param gid the ID of the group that must be removed.
     */
    public CmdRemoveGroup( int gid ) { m_gid = gid; }

    /**
     * The only constructor always overwrites the -1.
     */
    private int m_gid = -1;
    private static final CommandRoute m_route =
        new CommandRoute( Command.CMDFLAG_SECURE_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_DROP_GROUP );

}
