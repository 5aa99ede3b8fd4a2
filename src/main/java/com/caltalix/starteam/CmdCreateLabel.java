/*
 * Creates a label by handing both directions to the one LabelReaderWriter from the constructor:
 * push calls its writeGutsForCreation and pop its readGutsForCreation.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.LabelReaderWriter;

import java.io.IOException;

class CmdCreateLabel extends CommandMacro
{
    private LabelReaderWriter m_rdr;

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, ProjectCommands.PROJ_CMD_LABEL_CREATE);

    protected void push(Command cmd)
        throws IOException
    {
        m_rdr.writeGutsForCreation(cmd);
    }

    protected void pop(Command cmd)
        throws IOException
    {
        m_rdr.readGutsForCreation(cmd);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * The parameter is named like the field, so this. is needed to assign the field and not the
     * parameter itself.
     */
    public CmdCreateLabel(LabelReaderWriter m_rdr)
    {
        this.m_rdr = m_rdr;
    }
}
