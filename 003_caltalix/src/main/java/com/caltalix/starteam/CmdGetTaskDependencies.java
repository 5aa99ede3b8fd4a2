/*
 * Asks the server for one task's dependency links and turns the reply into TaskDependency objects.
 * The constructor fixes the request: the direction code, the task's object ID and a snapshot time.
 * push writes those three values in that order. pop reads the dependency records back into the
 * Vector that getDependencies returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Vector;

class CmdGetTaskDependencies extends CommandMacro {
    /**
     * Values meant for the type argument; push sends it unchanged as the first int of the request.
     */
    public static final int PREDECESSORS = 0;
    public static final int SUCCESSORS = 1;
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10409);
    private Task m_task;
    private int m_taskID;
    private double m_snapshotTime;
    private Vector m_dependencies = new Vector();
    private int m_type;

    public Vector getDependencies() {
        return this.m_dependencies;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(this.m_type);
        cmd.writeInt(this.m_taskID);
        cmd.writeDouble(this.m_snapshotTime);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        // The dependency Type is looked up once per reply and shared by every TaskDependency built
        // below.
        Type depType = this.m_task.getServer().typeForName(this.m_task.getTypeNames().TASKDEPENDENCY);
        int number = cmd.readInt();
        for (int i = 0; i < number; i++) {
            StDependency marshalled = new StDependency();
            marshalled.readGuts(cmd);
            TaskDependency unmarshalled = new TaskDependency(marshalled.m_predecessorID, marshalled.m_taskID, marshalled.m_lagTime, marshalled.m_typeCode, depType);
            // The record's own object ID is stored as a property, since the TaskDependency
            // constructor receives only the link fields.
            unmarshalled.put(this.m_task.getPropertyNames().OBJECT_ID, new Integer(marshalled.m_objectID));
            this.m_dependencies.addElement(unmarshalled);
        }
        // A second count of ints follows the records; they are read and dropped only to consume
        // the reply.
        int extra = cmd.readInt();
        for (int i2 = 0; i2 < extra; i2++) {
            cmd.readInt();
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetTaskDependencies(Task task, int type) {
        this.m_task = task;
        this.m_type = type;
        this.m_taskID = this.m_task.getInt(task.getPropertyNames().OBJECT_ID);
        // A task with no snapshot time is queried as of now, using the current time as an OLE date
        // double.
        if (this.m_task.m_snapshotTime != null) {
            this.m_snapshotTime = this.m_task.m_snapshotTime.getDoubleValue();
        } else {
            this.m_snapshotTime = new OLEDate().getDoubleValue();
        }
    }
}
