// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.Date;
import com.starteam.util.DateTime;
import com.starteam.util.TimeSpan;

import java.util.Map;

/** Hours a user worked on a task on a day. */
public class WorkRecord extends TypedResource {
    private final Task task;

    WorkRecord(Task task, User who) {
        super(task.getServer().getTypes().find("WorkRecord"));
        this.task = task;
        if (who != null) edit("StWorkUserID", Integer.valueOf(who.getID()));
        edit("StWorkDate", Long.valueOf(System.currentTimeMillis()));
    }

    WorkRecord(Task task, Repository.Rec rec) {
        super(task.getServer().getTypes().find("WorkRecord"), rec);
        this.task = task;
    }

    public User getWorkPerformedBy() { int id = rawInt("StWorkUserID"); return id == 0 ? null : getServer().findUser(id); }
    public void setWorkPerformedBy(User u) { edit("StWorkUserID", u == null ? null : Integer.valueOf(u.getID())); }
    public Date getDateWorkedOn() { Object o = raw("StWorkDate"); return o instanceof Long ? new DateTime(((Long) o).longValue()).toDate() : null; }
    public void setDateWorkedOn(Date d) { edit("StWorkDate", d == null ? null : Long.valueOf(d.toDateTime().toJavaMsec())); }
    public TimeSpan getTimeWorked() { Object o = raw("StWorkHours"); return TimeSpan.fromHours(o instanceof Number ? ((Number) o).doubleValue() : 0.0); }
    public void setTimeWorked(TimeSpan t) { edit("StWorkHours", Double.valueOf(t.toHours())); }
    public TimeSpan getEstimatedTimeRemaining() { Object o = raw("StWorkRemainingHours"); return TimeSpan.fromHours(o instanceof Number ? ((Number) o).doubleValue() : 0.0); }
    public void setEstimatedTimeRemaining(TimeSpan t) { edit("StWorkRemainingHours", Double.valueOf(t.toHours())); }
    public String getNotes() { return rawString("StWorkComment"); }
    public void setNotes(String s) { edit("StWorkComment", s); }

    /** Stores the record with its task. Stand-in internal (the task adds it, see ChangeSession.amwr). */
    void store() {
        Repository repo = getServer().repo();
        boolean added = m_rec == null;
        if (added) {
            m_rec = repo.create(Repository.WORK_RECORD);
            m_rec.put("StWorkTaskID", Integer.valueOf(task.getID()));
        }
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        repo.changed(m_rec, added ? Repository.ADDED : Repository.CHANGED, m_rec);
    }

    void delete() {
        if (m_rec == null) return;
        m_rec.put("Deleted", Boolean.TRUE);
        getServer().repo().changed(m_rec, Repository.REMOVED, m_rec);
    }

    public String toString() { return getWorkPerformedBy() + ": " + getTimeWorked(); }
}
