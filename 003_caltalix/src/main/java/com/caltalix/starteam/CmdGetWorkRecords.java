/*
 * Fetches the work records of a task. push sends the task's object ID and modified time. pop reads
 * a count followed by that many records, each parsed by WorkRecord.read against the same task and
 * appended to the Vector that getRecords returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Vector;

class CmdGetWorkRecords extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10402);
    private Task m_task;
    private Vector m_records = new Vector();

    public Vector getRecords() {
        return this.m_records;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        PropertyNames pnames = this.m_task.getPropertyNames();
        // Both casts need the task to hold an Integer object ID and an OLEDate modified time;
        // otherwise push throws before writing anything.
        cmd.writeInt(((Integer) this.m_task.get(pnames.OBJECT_ID)).intValue());
        cmd.writeDouble(((OLEDate) this.m_task.get(pnames.MODIFIED_TIME)).getDoubleValue());
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int number = cmd.readInt();
        for (int i = 0; i < number; i++) {
            WorkRecord wr = WorkRecord.read(cmd, this.m_task);
            this.m_records.addElement(wr);
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetWorkRecords(Task task) {
        this.m_task = task;
    }
}
