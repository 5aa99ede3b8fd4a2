/*
 * Reads the server's table of registered class names and their numbers. push sends no arguments.
 * pop reads a count and then that many name and number pairs into two arrays that match by index,
 * so getClassNames()[i] is the name for getClassNumbers()[i].
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassCatalogCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;

class CmdLoadRegisteredClasses extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, ServiceID.CLASSCATALOG, ClassCatalogCommands.PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES);
    String[] m_classNames;
    int[] m_classNumbers;

    /**
     * Returns null until pop has run, as does getClassNumbers.
     */
    public String[] getClassNames() {
        return this.m_classNames;
    }

    public int[] getClassNumbers() {
        return this.m_classNumbers;
    }

    @Override
    protected void push(Command cmd) throws IOException {
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int count = cmd.readInt();
        this.m_classNames = new String[count];
        this.m_classNumbers = new int[count];
        for (int i = 0; i < count; i++) {
            this.m_classNames[i] = cmd.readString();
            // Each entry is a string followed by an int, so this read order must match the reply.
            this.m_classNumbers[i] = cmd.readInt();
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdLoadRegisteredClasses() {
    }
}
