/*
 * Sends an edited field definition to the global class-info service. The PropertyInfo2 object
 * writes the whole request body through writeGuts, so the wire format is set there and not here.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassInfoCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;

import java.io.IOException;

/**
 * Sends one field definition. The source must be non-null when push runs, and no reply body is
 * read.
 */
class CmdModifyField extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, ServiceID.CLASSINFO, ClassInfoCommands.PROJ_CMD_MODIFY_FIELD_CLASS_INFO);
    private PropertyInfo2 m_source = null;

    @Override
    protected void push(Command cmd) throws IOException {
        // Nothing is written before or after writeGuts.
        this.m_source.writeGuts(cmd);
    }

    /**
     * An empty pop means the command ends once the request is sent.
     */
    @Override
    protected void pop(Command cmd) throws IOException {
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * The source is stored without a check, so a null source is caught only in push.
     */
    public CmdModifyField(PropertyInfo2 source) {
        this.m_source = source;
    }
}
