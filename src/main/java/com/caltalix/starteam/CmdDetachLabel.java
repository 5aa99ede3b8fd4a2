/*
 * Detaches a label. push writes the given ID, then the label's own ID, and on revision level 49 or
 * higher the include-children flag. pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdDetachLabel extends CommandMacro
{

    private Label m_label;

    private int m_ID;

    private boolean m_includeChildren;

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, ProjectCommands.PROJ_CMD_LABEL_DETACH);

    protected void push(Command cmd)
        throws IOException
    {
        cmd.writeInt(m_ID);
        cmd.writeInt(m_label.getID());
        // Below level 49 the includeChildren value is not sent at all.
        if (cmd.getRevisionLevel() >= 49)
            cmd.writeBoolean(m_includeChildren);
    }

    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * label must be non-null, since push calls getID on it.
     */
    public CmdDetachLabel(Label label, int ID, boolean includeChildren)
    {
        super();
        m_ID = ID;
        m_label = label;
        m_includeChildren = includeChildren;
    }
}
