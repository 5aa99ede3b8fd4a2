/*
 * Retrieves the list of user records and keeps them as UserInfo objects in reply order. Push
 * writes the request, pop reads a count and then that many users, and getUsers exposes the array
 * that pop built.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.UserInfo;

import java.io.IOException;

/**
 * Lists users. The request body is a single -1.
 */
class CmdGetUsers extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_USER_INFO);
    private UserInfo[] m_users = null;

    /**
     * Null until pop has run. A reply count of zero gives an empty array.
     */
    public UserInfo[] getUsers() {
        return this.m_users;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(-1);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        // The count is used as read, so a negative value makes the array allocation throw.
        int count = cmd.readInt();
        this.m_users = new UserInfo[count];
        for (int i = 0; i < count; i++) {
            // Each user is a new object that readUserInfo fills from the stream. The next pass
            // then starts at the following record, so a count of 3 means three reads in a row.
            UserInfo user = new UserInfo();
            user.readUserInfo(cmd);
            // The array is stored before the loop runs, so a read that fails partway leaves later
            // slots null.
            this.m_users[i] = user;
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetUsers() {
    }
}
