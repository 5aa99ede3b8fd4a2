/*
 * Edits an existing user account through the server's add-or-edit user-info command. Push sends
 * the edit selector and then the account through the UserMarshaller. Pop reads one int and
 * compares it with the account's ID. The marshaller and the account both come from the constructor
 * and are kept for the life of the command.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserMarshaller;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * Updates a given user account. The request writes 2 before the marshalled account, and the reply
 * must echo the account's ID, which is checked with Assert.
 */
class CmdModifySpecificUser extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_ADD_EDIT_USER_INFO);
    private UserAccount m_User;
    private UserMarshaller m_marshaller;

    @Override
    protected void push(Command cmd) throws IOException {
        // The selector has to come before the account bytes.
        cmd.writeInt(ServerCommands.SRVR_CMD_ADD_EDIT_USER_INFO_EDIT);
        this.m_marshaller.writeUserAccount(cmd, this.m_User);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        // A reply ID that differs from the account's getID fails the check with the message "got
        // back different user ID".
        Assert.isTrue(cmd.readInt() == this.m_User.getID(), "got back different user ID");
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * Neither argument is checked here, so a null marshaller fails in push and a null user fails
     * in push or pop.
     */
    public CmdModifySpecificUser(UserMarshaller marshaller, UserAccount user) {
        this.m_User = user;
        this.m_marshaller = marshaller;
    }
}
