/*
 * Sends an edited GroupAccount to the server. push writes an operation code and the account,
 * serialized by a marshaller built from the same Server, and pop checks that the reply names the
 * same group ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

class CmdModifyGroup extends CmdMacroSecureServerCommand
{
    private static final CommandRoute m_route = new CommandRoute(0x40000000, 0x00000000, 2022, "SRVR_CMD_ADD_EDIT_GROUP_INFO" );

    private GroupAccount m_group;
    private GroupMarshaller m_marshaller;


    protected void push( Command cmd ) throws IOException
    {
        // Operation
        cmd.writeInt( "Operation", 2 );

        m_marshaller.writeGroupAccount( "GroupInfo", cmd, m_group );
    }

    
    protected void pop( Command cmd ) throws IOException
    {
        // A reply for any other group is treated as an error and raises an unchecked
        // RuntimeException rather than an IOException.
        if (cmd.readInt( "GroupID" ) != m_group.getID() )
            throw new RuntimeException( "Modified GroupAccount has wrong id" );
    }

    
    
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    
    public CmdModifyGroup( Server server, GroupAccount group )
    {
        super( server, true );
        m_group = group;
        m_marshaller = new GroupAccountMarshaller( server );
    }
}
