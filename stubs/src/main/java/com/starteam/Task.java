// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.Date;
import com.starteam.util.DateTime;
import com.starteam.util.GUID;
import com.starteam.util.TimeSpan;

import java.util.ArrayList;
import java.util.List;

/** A task item, with resources, work records and dependencies. */
public class Task extends TreeItem {
    Task(Task.Type type, Folder parent) { super(type, parent); }
    Task(Task.Type type, Repository.Rec rec) { super(type, rec); }

    /** A new task like source, in its folder (stored by update()). */
    public Task(Task source) {
        super((Task.Type) source.getType(), source.getParentFolder());
        for (String key : new String[] {"StTaskName", "StTaskNotes", "StTaskPriority", "StTaskEstimatedHours", "StTaskResponsibility"}) {
            if (source.raw(key) != null) edit(key, source.raw(key));
        }
    }

    /** The calculated task properties. */
    protected Object computed(String name) {
        Object c = super.computed(name);
        if (c != NONE) return c;
        if (name.equals("StTaskResourceNames")) {
            StringBuilder b = new StringBuilder();
            for (String n : getResourceNames()) b.append(b.length() == 0 ? "" : ", ").append(n);
            return b.toString();
        }
        if (name.equals("StTaskIsMyTask")) return Integer.valueOf(isMyTask() ? 1 : 0);
        if (name.equals("ChildrenCount")) return Integer.valueOf(getChildren().length);
        if (name.equals("WorkRecCount")) return Integer.valueOf(getWorkRecordCount());
        if (name.equals("StTaskActualHours")) return Double.valueOf(getActualWorkToDate().toHours());
        if (name.equals("StTaskEstimatedHoursVariance")) return Double.valueOf(getEstimatedHoursVariance().toHours());
        if (name.equals("StTaskEstimatedStartVariance")) return Double.valueOf(getEstimatedStartVariance());
        if (name.equals("StTaskEstimatedFinishVariance")) return Double.valueOf(getEstimatedFinishVariance());
        if (name.equals("StTaskParentID")) return Integer.valueOf(getParentID());
        return NONE;
    }

    private Date date(String key) { Object o = raw(key); return o instanceof Long ? new DateTime(((Long) o).longValue()).toDate() : null; }
    private TimeSpan hours(String key) { Object o = raw(key); return TimeSpan.fromHours(o instanceof Number ? ((Number) o).doubleValue() : 0.0); }

    public int getNumber() { return rawInt("StTaskNumber"); }
    public String getName() { return rawString("StTaskName"); }
    public void setName(String s) { edit("StTaskName", s); }
    public String getNotes() { return rawString("StTaskNotes"); }
    public void setNotes(String s) { edit("StTaskNotes", s); }
    public String getAttentionNotes() { return rawString("StTaskAttentionNotes"); }
    public void setAttentionNotes(String s) { edit("StTaskAttentionNotes", s); }
    public boolean isAttentionRequired() { return rawInt("StTaskNeedsAttention") != 0; }
    public void setAttentionRequired(boolean b) { edit("StTaskNeedsAttention", Integer.valueOf(b ? 1 : 0)); }
    public boolean isMilestone() { return rawInt("StTaskMilestone") != 0; }
    public void setMilestone(boolean b) { edit("StTaskMilestone", Integer.valueOf(b ? 1 : 0)); }
    public int getPercentComplete() { return rawInt("StTaskPercentComplete"); }
    public void setPercentComplete(int p) { edit("StTaskPercentComplete", Integer.valueOf(p)); }
    public boolean isReplicated() { return rawInt("Is Replicated") != 0; }
    public void setReplicated(boolean b) { edit("Is Replicated", Integer.valueOf(b ? 1 : 0)); }
    public User getResponsibility() { int id = rawInt("StTaskResponsibility"); return id == 0 ? null : getServer().findUser(id); }
    public void setResponsibility(User u) { edit("StTaskResponsibility", u == null ? null : Integer.valueOf(u.getID())); }
    public Code getPriority() { return Code.of(this, "StTaskPriority"); }
    public Code getStatus() { return Code.of(this, "StTaskStatus"); }
    public Code getConstraint() { return Code.of(this, "StTaskConstraintType"); }
    public Code getMSProjectTaskType() { return Code.of(this, "StTaskType"); }
    public Code getOrigin() { return Code.of(this, "StTaskOrigin"); }
    public DateTime getConstraintDate() { return rawTime("StTaskConstraintDate"); }
    public Date getEstimatedStartDate() { return date("StTaskEstimatedStart"); }
    public void setEstimatedStartDate(Date d) { edit("StTaskEstimatedStart", d == null ? null : Long.valueOf(d.toDateTime().toJavaMsec())); }
    public Date getEstimatedFinishDate() { return date("StTaskEstimatedFinish"); }
    public void setEstimatedFinishDate(Date d) { edit("StTaskEstimatedFinish", d == null ? null : Long.valueOf(d.toDateTime().toJavaMsec())); }
    public Date getActualStartDate() { return date("StTaskActualStart"); }
    public Date getActualFinishDate() { return date("StTaskActualFinish"); }
    public DateTime getMSProjectLastUpdate() { return rawTime("StTaskMSProjectLastUpdate"); }
    public DateTime getDependencyLastUpdate() { return rawTime("StWorkDependencyLastUpdate"); }
    public String getMSProjectFileName() { return rawString("StTaskMSProjectFileName"); }
    public String getWBSCode() { return rawString("StTaskWBSCode"); }
    public GUID getGUID() { Object o = raw("StTaskGUID"); return o == null ? null : new GUID(o.toString()); }
    public int getUniqueID() { return rawInt("StTaskUniqueID"); }
    public TimeSpan getEstimatedTotalWork() { return hours("StTaskEstimatedHours"); }
    public TimeSpan getScheduledCalendarTime() { return hours("StTaskDuration"); }
    public void setScheduledCalendarTime(TimeSpan t) { edit("StTaskDuration", Double.valueOf(t.toHours())); }
    public TimeSpan getEstimatedHoursVariance() { return TimeSpan.fromHours(getActualWorkToDate().toHours() - getEstimatedTotalWork().toHours()); }
    public int getEstimatedStartVariance() { return variance("StTaskActualStart", "StTaskEstimatedStart"); }
    public int getEstimatedFinishVariance() { return variance("StTaskActualFinish", "StTaskEstimatedFinish"); }
    private int variance(String actual, String estimated) {
        Object a = raw(actual), e = raw(estimated);
        return a instanceof Long && e instanceof Long ? (int) ((((Long) a).longValue() - ((Long) e).longValue()) / 86400000L) : 0;
    }
    public boolean isMyTask() { User r = getResponsibility(); return r != null && r.getID() == getServer().getLoggedInUserID() || isResource(getServer().getLoggedInUserID()); }
    public boolean isProcessTask() { return rawInt("StTaskProcessUsage") != ProcessUsage.OTHER.getID(); }
    public ProcessUsage getUsage() { return ProcessUsage.fromID(rawInt("StTaskProcessUsage")); }
    public void setUsage(ProcessUsage u) { edit("StTaskProcessUsage", Integer.valueOf(u.getID())); }
    public Task[] getChildren() {
        TreeItem[] c = super.getChildren();
        Task[] out = new Task[c.length];
        System.arraycopy(c, 0, out, 0, c.length);
        return out;
    }

    // ---- resources ----
    private int[] resourceIDs() { Object o = raw("StTaskResourceIDs"); return o instanceof int[] ? (int[]) o : new int[0]; }
    private boolean isResource(int id) { for (int r : resourceIDs()) if (r == id) return true; return false; }
    public int getResourceCount() { return resourceIDs().length; }
    public User[] getResources() {
        List<User> out = new ArrayList<User>();
        for (int id : resourceIDs()) { User u = getServer().findUser(id); if (u != null) out.add(u); }
        return out.toArray(new User[0]);
    }
    public String[] getResourceNames() {
        User[] users = getResources();
        String[] names = new String[users.length];
        for (int i = 0; i < users.length; i++) names[i] = users[i].getName();
        return names;
    }

    /** Drops the changes not yet stored. */
    public void discard() { m_edits.clear(); }
    public void addResource(User u) {
        if (u == null || isResource(u.getID())) return;
        addToIntegerArray(prop("StTaskResourceCount"), prop("StTaskResourceIDs"), u.getID());
    }
    public void removeResource(User u) { if (u != null) removeFromIntegerArray(prop("StTaskResourceCount"), prop("StTaskResourceIDs"), u.getID()); }

    // ---- work records ----
    public WorkRecord[] getWorkRecords() {
        List<WorkRecord> out = new ArrayList<WorkRecord>();
        if (m_rec == null) return new WorkRecord[0];
        for (Repository.Rec r : repo().select(Repository.WORK_RECORD, "StWorkTaskID", Integer.valueOf(m_rec.id))) {
            if (!r.flag("Deleted")) out.add(new WorkRecord(this, r));
        }
        return out.toArray(new WorkRecord[0]);
    }
    public int getWorkRecordCount() { return getWorkRecords().length; }
    public WorkRecord createWorkRecord(User who) { return new WorkRecord(this, who); }
    public void removeWorkRecord(WorkRecord w) { w.delete(); }
    /** Hours worked so far: the sum of the work records. */
    public TimeSpan getActualWorkToDate() {
        double h = 0;
        for (WorkRecord w : getWorkRecords()) h += w.getTimeWorked().toHours();
        return TimeSpan.fromHours(h);
    }

    // ---- dependencies ----
    public TaskDependency[] getPredecessorLinks() { return TaskDependency.of(this, "StDependencyTaskID"); }
    public TaskDependency[] getSuccessorLinks() { return TaskDependency.of(this, "StDependencyPredecessorID"); }
    public void addPredecessorLink(int predecessorID, int type, int lag) { TaskDependency.create(this, predecessorID, type, lag); }
    public void removeDependency(TaskDependency d) { d.delete(); }

    /** What a task is used for when it is a process item. */
    public static class ProcessUsage extends Code {
        private static final long serialVersionUID = 1L;
        public static final ProcessUsage OTHER = new ProcessUsage(0, "Other");
        public static final ProcessUsage CHECKIN = new ProcessUsage(1, "Checkin");
        public static final ProcessUsage PROMOTE = new ProcessUsage(2, "Promote");
        public static final ProcessUsage REBASE = new ProcessUsage(3, "Rebase");
        public static final ProcessUsage REPLICATE = new ProcessUsage(4, "Replicate");
        private ProcessUsage(int id, String name) { super(id, name); }
        static ProcessUsage fromID(int id) {
            for (ProcessUsage u : new ProcessUsage[] {OTHER, CHECKIN, PROMOTE, REBASE, REPLICATE}) if (u.getID() == id) return u;
            return OTHER;
        }
    }

    /** The task type. */
    public static class Type extends TreeItem.Type {
        Type(Server server) { super(server, "Task"); }
        public Item createItem(Folder parent) { return new Task(this, parent); }
        Item handle(Repository.Rec rec) { return new Task(this, rec); }
    }
}
