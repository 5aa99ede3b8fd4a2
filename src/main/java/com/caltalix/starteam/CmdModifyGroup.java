/*
 * Sends edited data for an existing group account and checks the reply. push writes the edit
 * subcommand code and then the account through the GroupMarshaller. pop reads back an ID that must
 * equal the account's own ID and throws a RuntimeException otherwise.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

class CmdModifyGroup extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_ADD_EDIT_GROUP_INFO);
    private GroupAccount m_group;
    private GroupMarshaller m_marshaller;

    @Override
    protected void push(Command cmd) throws IOException {
        // The subcommand code selects editing rather than adding on this shared route, so it must
        // precede the account data.
        cmd.writeInt(ServerCommands.SRVR_CMD_ADD_EDIT_GROUP_INFO_EDIT);
        this.m_marshaller.writeGroupAccount(cmd, this.m_group);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int id = cmd.readInt();
        if (id != this.m_group.getID()) {
            throw new RuntimeException("Modified GroupAccount has wrong id");
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdModifyGroup(GroupMarshaller marshaller, GroupAccount group) {
        this.m_group = group;
        this.m_marshaller = marshaller;
    }
}
