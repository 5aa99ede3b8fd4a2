/*
 * Saves changed label properties. The whole request body comes from the LabelReaderWriter's
 * writeGutsForModified, so what is sent depends entirely on that object, and pop reads no response
 * data.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.LabelReaderWriter;

import java.io.IOException;

class CmdSetLabelProps extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_LABEL_SET_PROPERTIES);

    private LabelReaderWriter m_rdr;

    protected void push(Command req) throws IOException {
        // The constructor keeps the reader-writer as given, so it must be non-null when push runs.
        m_rdr.writeGutsForModified(req);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdSetLabelProps(final LabelReaderWriter rdr) {
        m_rdr = rdr;
    }
}
