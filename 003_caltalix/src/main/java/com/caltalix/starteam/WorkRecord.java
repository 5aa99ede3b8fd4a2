package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.DbC;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * A work record is used to encode a sequence of work done
 * accompishing a task. Its a way of keeping track of the actual
 * work done by the person designated to carry out a task.
 *
 * @see Task
 */
public class WorkRecord {

    ////////////////////////////////////////////////////////////////
    //
    // creation-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Constructs a new WorkRecord.
     *
     * @param task     – The Task associated with this work record.
     * @param workerID -       The user ID of the person who did the work.
     */
    public WorkRecord(Task task, int workerID) {
        // A new record starts not dirty, with ID -1 and notes set to the empty string.
        m_task = task;
        m_workerID = workerID;
    }

    ////////////////////////////////////////////////////////////////
    //
    // query-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the server identifier for this work record. Useful for maintaining
     * identity.
     */
    public int getID() {
        return m_ID;
    }

    /**
     * A temporary way of pushing the work record ID into
     * this record.
     * <p/>
     * package visible
     */
    void pokeID(int id) {
        m_ID = id;
    }

    /**
     * Returns the user ID of the person who did the work represented by this work record.
     */
    public int getWorkPerformedBy() {
        return m_workerID;
    }

    /**
     * Sets the user ID of the person who did the work represented by this work record.
     */
    public void setWorkPerformedBy(int id) {
        // Only a real change marks the record dirty; setting the same value leaves the flag alone.
        if (id != m_workerID) {
            m_workerID = id;
            m_isDirty = true;
        }
    }

    /**
     * Returs the date on which the work was started.
     */
    public OLEDate getDateWorkBegan() {
        return m_workDate;
    }

    /**
     * Sets the date on which the work was started.
     */
    public void setDateWorkBegan(OLEDate date) {
        // A null date fails the precondition; an equal date leaves the dirty flag unchanged.
        DbC.require(date != null);
        if (!date.equals(m_workDate)) {
            m_workDate = date;
            m_isDirty = true;
        }
    }

    /**
     * Returns the amount of time worked in units of hours.
     */
    public double getHoursWorked() {
        return m_hoursWorked;
    }

    /**
     * Sets the amount of time worked in units of hours.
     */
    public void setHoursWorked(double hours) {
        // Compared with !=, so NaN always counts as a change and marks the record dirty.
        if (hours != m_hoursWorked) {
            m_hoursWorked = hours;
            m_isDirty = true;
        }
    }

    /**
     * Returs the estimated hours remaining to complete the task.
     */
    public double getHoursRemaining() {
        return m_hoursRemaining;
    }

    /**
     * Sets the estimated hours remaining to complete the task.
     */
    public void setHoursRemaining(double hours) {
        if (hours != m_hoursRemaining) {
            m_hoursRemaining = hours;
            m_isDirty = true;
        }
    }

    /**
     * Returns the notes associated with this work record.
     */
    public String getNotes() {
        return m_notes;
    }

    /**
     * Sets the notes associated with this work record.
     */
    public void setNotes(String notes) {
        DbC.require(notes != null);
        // Null notes fail the precondition, so the notes stay non-null after any set.
        if (!notes.equals(m_notes)) {
            m_notes = notes;
            m_isDirty = true;
        }
    }

    /**
     * Tests this WorkRecord against another object for sameness.
     */
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (!(other instanceof WorkRecord))
            return false;

        WorkRecord that = (WorkRecord) other;
        // Equality depends only on the server ID, so any two records not yet given an ID (both -1)
        // compare equal.
        return (that.getID() == getID());
    }

    /**
     * WorkRecords are unique objects with respect to system database.
     */
    public int hashCode() {
        // Consistent with equals, which also compares only the ID.
        return getID();
    }

    ////////////////////////////////////////////////////////////////
    //
    // manipulation-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns true if the work record needs to be synchronized.
     */
    public boolean isDirty() {
        return m_isDirty;
    }

    ////////////////////////////////////////////////////////////////
    //
    // package-related methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Reads a work record for the given task from the command.
     * <p/>
     * package friendly
     */
    static WorkRecord read(Command cmd, Task task) throws IOException {
        // Records read from the server keep the dirty flag false; only later set calls mark them.
        WorkRecord wr = new WorkRecord(task);
        wr.readGuts(cmd);
        return wr;
    }

    /**
     * package friendly
     */
    void readGuts(Command cmd) throws IOException {
        // Field order must mirror writeGuts: worker, date, hours worked, hours remaining, task
        // object ID, notes, record ID.
        m_workerID = cmd.readInt();
        m_workDate = new OLEDate(cmd.readDouble());
        m_hoursWorked = cmd.readDouble();
        m_hoursRemaining = cmd.readDouble();
        // This is the task object ID slot; the owning task comes from the caller.
        cmd.readInt();  //  read but not kept
        m_notes = cmd.readString();
        m_ID = cmd.readInt();
    }

    void writeGuts(Command cmd) throws IOException {
        cmd.writeInt(m_workerID);
        cmd.writeDouble(m_workDate.getDoubleValue());
        cmd.writeDouble(m_hoursWorked);
        cmd.writeDouble(m_hoursRemaining);
        // A task not yet saved has no object ID, so -1 is written in its place.
        if (!m_task.isNew())
            cmd.writeInt(m_task.getInt(m_task.getPropertyNames().OBJECT_ID));
        else
            cmd.writeInt(-1);
        cmd.writeString(m_notes);
        cmd.writeInt(m_ID);
    }

    /**
     * Leaves the worker ID at 0 until readGuts fills it from the stream.
     */
    WorkRecord(Task task) {
        m_task = task;
    }

    ////////////////////////////////////////////////////////////////
    //
    // state
    //
    ///////////////////////////////////////////////////////////////

    //  the user ID of the person who executed this work record
    private int m_workerID;

    //  the date the work was executed (default: now)
    private OLEDate m_workDate;

    //  the number of hours worked - if this is astronomical its probably an error!
    private double m_hoursWorked;

    //  the number of hours remaining on this task - if this is negative its
    //  is probably an error!
    private double m_hoursRemaining;

    //  narrative notes about this work record: why the number is what it is
    private String m_notes;

    //  a database unique identifier for this work record
    private int m_ID;

    //  the task to which this work record is attached
    private Task m_task;

    //  true if the work record should be synchronized
    private boolean m_isDirty;

    {
        //  property initialization
        m_ID = -1;
        m_workDate = new OLEDate();
        m_notes = "";
        m_isDirty = false;
    }
}
