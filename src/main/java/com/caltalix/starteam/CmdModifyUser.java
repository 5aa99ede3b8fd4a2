/*
 * Saves the current user's own personal info with the set-personal-info server command. The
 * marshaller and account given to the constructor are used only in push, where writeMyUserAccount
 * produces the whole request body.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

/**
 * Writes the current user's account through the marshaller. Nothing from the reply is read.
 */
class CmdModifyUser extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_SET_USER_PERSONAL_INFO);
    private UserMarshaller m_marshaller;
    private MyUserAccount m_user;

    @Override
    protected void push(Command cmd) throws IOException {
        // The request is exactly what writeMyUserAccount writes, with no selector or count added
        // here.
        this.m_marshaller.writeMyUserAccount(cmd, this.m_user);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * The account is held by reference and serialized only when push runs, so later changes to it
     * are included.
     */
    public CmdModifyUser(UserMarshaller marshaller, MyUserAccount user) {
        this.m_marshaller = marshaller;
        this.m_user = user;
    }
}
