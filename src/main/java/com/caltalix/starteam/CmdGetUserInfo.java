/*
 * Fetches the current user's personal account from the server over a secure server route with
 * service 0. The push and pop overrides give CommandMacro the request and reply handling. The
 * UserMarshaller passed to the constructor is kept in a field, used in pop to build the account,
 * and the result is then read through getMyUserAccount.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

/**
 * Requests the current user's account. The request has no body, and the marshaller decodes the
 * whole reply.
 */
class CmdGetUserInfo extends CommandMacro {
    /**
     * The route is static, so every instance shares one destination.
     */
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_USER_PERSONAL_INFO);
    private MyUserAccount m_UserAccount;
    private UserMarshaller m_marshaller;

    /**
     * Null until pop has run.
     */
    public MyUserAccount getMyUserAccount() {
        return this.m_UserAccount;
    }

    @Override
    protected void push(Command cmd) throws IOException {
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        // Each pop replaces the previous result. If the marshaller throws, the field keeps its
        // earlier value.
        this.m_UserAccount = this.m_marshaller.readMyUserAccount(cmd);
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * The marshaller is not checked, so a null one fails only when pop runs.
     */
    public CmdGetUserInfo(UserMarshaller marshaller) {
        this.m_marshaller = marshaller;
    }
}
