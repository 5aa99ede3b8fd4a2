/*
 * Loads every record of one catalog class and splits them into two maps of ID to name, one for
 * current records and one for deleted ones. push sends the class ID and -1. pop skips a leading
 * list of ints, then reads the record count and the field type codes. For each record it reads the
 * ID, two doubles and the name, and skips the remaining fields by their type.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassCatalogCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;
import java.util.Hashtable;

class CmdLoadAllUsers extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, ServiceID.CLASSCATALOG, ClassCatalogCommands.PROJ_CMD_CATALOG_LOADALL);
    private int m_classID;
    private Hashtable m_currentUsers = new Hashtable();
    private Hashtable m_deletedUsers = new Hashtable();

    public Hashtable getCurrentUsers() {
        return this.m_currentUsers;
    }

    public Hashtable getDeletedUsers() {
        return this.m_deletedUsers;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(this.m_classID);
        cmd.writeInt(-1);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        boolean deleted;
        // A leading count of ints is read and discarded.
        int n = cmd.readInt();
        for (int i = 0; i < n; i++) {
            cmd.readInt();
        }
        int items = cmd.readInt();
        // With zero records the field types are not read either, so both maps stay empty.
        if (items <= 0) {
            return;
        }
        int fc = cmd.readInt();
        // Type codes for each field of a record, used only to skip the trailing fields with
        // Variant.gobbleType.
        int[] ftypes = new int[fc];
        for (int i = 0; i < fc; i++) {
            ftypes[i] = cmd.readInt();
        }
        for (int i = 0; i < items; i++) {
            int id = cmd.readInt();
            // The first double is discarded; a non-zero second double marks the record deleted.
            cmd.readDouble();
            if (cmd.readDouble() == 0.0d) {
                deleted = false;
            } else {
                deleted = true;
            }
            String name = cmd.readString();
            // skip the fields after the first three
            for (int j = 3; j < fc; j++) {
                Variant.gobbleType(cmd, ftypes[j]);
            }
            // Each record goes into exactly one map, keyed by its ID; a repeated ID keeps the last
            // name.
            if (deleted) {
                this.m_deletedUsers.put(new Integer(id), name);
            } else {
                this.m_currentUsers.put(new Integer(id), name);
            }
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdLoadAllUsers(int classID) {
        this.m_classID = classID;
    }
}
