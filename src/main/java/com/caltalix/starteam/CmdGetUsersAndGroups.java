/*
 * Loads a map from numeric ID to name for users or groups from the server. push sends the selector
 * and a flag. pop reads all IDs first, then the same number of names, pairing them by position
 * into the Hashtable that getGroups returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;
import java.util.Hashtable;

class CmdGetUsersAndGroups extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_USERS_AND_GROUPS);
    private int[] m_ids;
    private Hashtable m_groups = new Hashtable();
    private int m_which;
    private boolean m_deleted;

    public Hashtable getGroups() {
        return this.m_groups;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(this.m_which);
        // The flag is sent inverted: deleted set to true goes out as false.
        cmd.writeBoolean(!this.m_deleted);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int count = cmd.readInt();
        this.m_ids = new int[count];
        int i = 0;
        while (i < count) {
            this.m_ids[i] = cmd.readInt();
            i++;
        }
        int nameCount = cmd.readInt();
        // Names are matched to IDs by index, so differing counts would misalign them; a
        // RuntimeException is raised instead, e.g. 3 IDs and 2 names gives "got different number
        // of ids (3) than names (2)".
        if (nameCount != count) {
            throw new RuntimeException(new StringBuffer().append("got different number of ids (").append(count).append(") than names (").append(nameCount).append(")").toString());
        }
        for (int j = 0; j < nameCount; j++) {
            String name = cmd.readString();
            // A repeated ID keeps the last name read for it.
            this.m_groups.put(new Integer(this.m_ids[j]), name);
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetUsersAndGroups(int which, boolean deleted) {
        this.m_which = which;
        this.m_deleted = deleted;
    }
}
