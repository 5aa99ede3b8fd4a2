/*
 * Sets the access control list of a single object, addressed by item ID. Unlike the container
 * commands it checks no type; push writes the item ID, a presence flag and the ACE list, and the
 * response is not read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdSetItemACL extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_SET_OBJECT_ACL);

    private int m_itemID = -1;
    private ACE[] m_acl = null;

    protected void push(Command req) throws IOException {
        req.writeInt(m_itemID);
        // Passing null writes false with an empty list; passing any array, even an empty one,
        // writes true with its entries.
        if (m_acl == null) {
            req.writeBoolean(false);
            ACE.writeACL(new ACE[0], req);
        } else {
            req.writeBoolean(true);
            ACE.writeACL(m_acl, req);
        }
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSetItemACL(int itemID, ACE[] acl) {
        m_itemID = itemID;
        m_acl = acl;
    }
}
