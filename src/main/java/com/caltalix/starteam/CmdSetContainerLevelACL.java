/*
 * Sets an access control list on a folder, view or project container for one class ID. It differs
 * from the container ACL command only in writing the class ID after the container item ID. The
 * constructor accepts the same three container types, and the response is not read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdSetContainerLevelACL extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_SET_CONTAINER_LEVEL_ACL);

    private int m_folderItemID = -1;
    private int m_type = -1;
    private int m_classID = -1;
    private ACE[] m_acl = null;

    protected void push(Command req) throws IOException {
        req.writeInt(m_type);
        req.writeInt(m_folderItemID);
        req.writeInt(m_classID);
        // A null ACL writes false and an empty list; any array, including an empty one, writes
        // true and its entries.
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

    public CmdSetContainerLevelACL(int type, int folderItemID, int classID, ACE[] acl) {
        m_folderItemID = folderItemID;
        m_type = type;
        m_classID = classID;
        m_acl = acl;
        // A type outside the three container constants throws a RuntimeException whose message
        // includes the rejected value.
        if (m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_FOLDER && m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_VIEW && m_type != ProjectCommands.PROJ_CMD_CONTAINER_ACL_PROJECT)
            throw new RuntimeException(new StringBuffer().append("Invalid container type: ").append(m_type).toString());
    }
}
