/*
 * Saves a task's unsaved properties in one command, together with its new, modified and deleted
 * work records when it has dirty ones. push writes the task and folder IDs, the property map via
 * the Marshaller, the reason and the modification time, then either the work record block or a
 * single int. It also records which branch it took and which record arrays it sent. pop depends on
 * that state, so it must run after push on the same instance: it reads the resulting item ID and,
 * in the work record branch, hands server-assigned IDs back to the new records.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdUpdateTask extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2004);

    private Task m_task;
    private Property[] m_unsavedProperties;
    private String m_reason = "";
    private double m_itemModTime = 0.0;

    /**
     * Only pop fills this, from the first int of the response; getItemID returns 0 before that.
     */
    private int m_newVMID;

    private WorkRecord[] m_newRecs;
    private WorkRecord[] m_modifiedRecs;
    private WorkRecord[] m_deletedRecs;
    /**
     * push sets this and pop reads it to decide whether the response carries a work record
     * section.
     */
    private boolean m_updatingWorkRecs = false;

    private Marshaller m_marshall;

    public int getItemID() {
        return m_newVMID;
    }

    protected void push(Command req) throws IOException {
        if (m_task.hasDirtyWorkRecords()) {
            req.writeInt(102);
            m_updatingWorkRecs = true;
        } else {
            req.writeInt(1);
            m_updatingWorkRecs = false;
        }
        req.writeInt(m_task.getItemID());
        req.writeInt(m_task.getParentFolder().getItemID());
        m_marshall.writePropertyMap(m_task, m_unsavedProperties, req);
        req.writeString(m_reason);
        req.writeDouble(m_itemModTime);
        if (m_task.hasDirtyWorkRecords()) {
            req.writeInt(102);
            m_newRecs = m_task.getNewWorkRecords();
            m_modifiedRecs = m_task.getModifiedWorkRecords();
            m_deletedRecs = m_task.getDeletedWorkRecords();
            // Worked example: two new, one modified and no deleted records give writeCount 3, then
            // three record bodies, then 3 again followed by the kind codes 0, 0, 1.
            int writeCount = 0;
            writeCount += m_newRecs.length;
            writeCount += m_modifiedRecs.length;
            writeCount += m_deletedRecs.length;
            req.writeInt(writeCount);
            for (int i = 0; i < m_newRecs.length; i++)
                m_newRecs[i].writeGuts(req);

            for (int i = 0; i < m_modifiedRecs.length; i++)
                m_modifiedRecs[i].writeGuts(req);

            for (int i = 0; i < m_deletedRecs.length; i++)
                m_deletedRecs[i].writeGuts(req);

            // The count is repeated before a second list that holds one kind code per record. The
            // codes follow the same new, modified, deleted order as the bodies above, so code i
            // describes record i.
            req.writeInt(writeCount);
            for (int i = 0; i < m_newRecs.length; i++)
                req.writeInt(0);

            for (int i = 0; i < m_modifiedRecs.length; i++)
                req.writeInt(1);

            for (int i = 0; i < m_deletedRecs.length; i++)
                req.writeInt(2);
        } else {
            // Without dirty records this single int replaces the whole record block.
            req.writeInt(1);
        }
    }

    protected void pop(Command rsp) throws IOException {
        m_newVMID = rsp.readInt();
        // The double is read and discarded to move past it, so that the record count that follows
        // lines up.
        double unused1 = rsp.readDouble();
        if (m_updatingWorkRecs) {
            int recordCount = rsp.readInt();
            // The server must return exactly one entry per record sent; with the three records of
            // the example it must report 3.
            Assert.isTrue(recordCount == m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length,
                    "workrecord data size mismatch");
            // New records come first, so the first m_newRecs.length entries are the IDs the server
            // assigned, given to each new record in the order it was sent.
            for (int i = 0; i < m_newRecs.length; i++) {
                int newID = rsp.readInt();
                m_newRecs[i].pokeID(newID);
            }

            // Entries for modified and deleted records are read one int each and discarded, which
            // consumes the rest of the section.
            for (int i = 0; i < m_modifiedRecs.length; i++) {
                int unused2 = rsp.readInt();
            }

            for (int i = 0; i < m_deletedRecs.length; i++) {
                int unused3 = rsp.readInt();
            }
        }
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdUpdateTask(Task task, Property[] unsavedProps, String reason, double itemModTime, Marshaller marshall) {
        m_task = task;
        m_unsavedProperties = unsavedProps;
        m_reason = reason;
        m_itemModTime = itemModTime;
        m_marshall = marshall;
    }
}
