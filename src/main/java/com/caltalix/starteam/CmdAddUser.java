/*
 * Adds a user account. push writes the add sub-code and then the account through the marshaller.
 * pop reads the ID the server assigned and passes it, with the same account, to the marshaller's
 * setUserID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

class CmdAddUser extends CommandMacro
{
    private UserAccount m_User;

    private UserMarshaller m_marshaller;

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND,
                         0, ServerCommands.SRVR_CMD_ADD_EDIT_USER_INFO);

    protected void push(Command cmd)
        throws IOException
    {
        // The sub-code picks the add variant of the add/edit user info command and must come
        // before the account data.
        cmd.writeInt(ServerCommands.SRVR_CMD_ADD_EDIT_USER_INFO_ADD);
        m_marshaller.writeUserAccount(cmd, m_User);
    }

    protected void pop(Command cmd)
        throws IOException
    {
        m_marshaller.setUserID(cmd.readInt(), m_User);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * The marshaller must be non-null, since both push and pop call it.
     */
    public CmdAddUser(UserMarshaller marshaller, UserAccount user)
    {
        m_User = user;
        m_marshaller = marshaller;
    }
}
