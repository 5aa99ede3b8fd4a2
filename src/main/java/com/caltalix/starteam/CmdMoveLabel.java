/*
 * Moves a label by sending four values in order: an ID, an object ID, a time as a double and the
 * label's ID. No reply data is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdMoveLabel extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_LABEL_MOVE);
    private int m_ID;
    private int m_objID;
    private double m_time;
    private Label m_label;

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(this.m_ID);
        cmd.writeInt(this.m_objID);
        cmd.writeDouble(this.m_time);
        cmd.writeInt(this.m_label.getID());
    }

    @Override
    protected void pop(Command cmd) throws IOException {
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * Arguments are stored as given; push writes them without checks.
     */
    public CmdMoveLabel(Label label, int ID, int objID, double time) {
        this.m_label = label;
        this.m_ID = ID;
        this.m_objID = objID;
        this.m_time = time;
    }
}
