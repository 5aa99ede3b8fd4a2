/*
 * Sends the secure project command that attaches a label, packing the constructor's values and the
 * label's ID into the outgoing command and reading nothing back. The constructor stores every
 * argument, push writes them in the order the server expects, and getCommandRoute supplies the
 * fixed route.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdAttachLabel extends CommandMacro
{

    private Label m_label;

    private int m_ID;

    private int m_objID;

    private double m_time;

    private boolean m_recurse;

    /**
     * One route instance is shared by every CmdAttachLabel, because it is built only from
     * constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, ProjectCommands.PROJ_CMD_LABEL_ATTACH);

    protected void push(Command cmd)
        throws IOException
    {
        // Order is fixed: ID, object ID, time, label ID, recurse flag. The label's ID is read at
        // push time.
        cmd.writeInt(m_ID);
        cmd.writeInt(m_objID);
        cmd.writeDouble(m_time);
        cmd.writeInt(m_label.getID());
        // The recurse flag is written unconditionally, whatever the command's revision level.
        cmd.writeBoolean(m_recurse);
    }

    /**
     * The reply carries no data to read.
     */
    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdAttachLabel(Label label, int ID, int objID, double time,
                          boolean recurse)
    {
        super();
        m_label = label;
        m_ID = ID;
        m_objID = objID;
        m_time = time;
        m_recurse = recurse;
    }

}
