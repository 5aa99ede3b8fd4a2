package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 Remove user command. Removes specified user from the server repository.
 */
class CmdRemoveUser extends CommandMacro
{ 
    protected void push( Command theCommand ) throws IOException
    {
        // Only the user ID is sent, and the reply is empty.
        theCommand.writeInt( m_userID );
    }
    protected void pop(  Command theCommand ) throws IOException { }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs a RemoveUser command object.
     @param userID the ID of the user that must be removed.
     */
    public CmdRemoveUser( int userID ) { m_userID = userID; }

    /**
     * Set once by the constructor and not changed afterwards.
     */
    private int m_userID;
    private static final CommandRoute m_route =
        new CommandRoute( Command.CMDFLAG_SECURE_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_DROP_USER );

}
