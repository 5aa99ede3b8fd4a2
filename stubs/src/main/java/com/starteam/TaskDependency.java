// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A dependency between two tasks (predecessor, kind, lag). */
public class TaskDependency extends TypedResource {
    TaskDependency(Server server, Repository.Rec rec) { super(server.getTypes().find("Dependencies"), rec); }

    static TaskDependency[] of(Task task, String key) {
        List<TaskDependency> out = new ArrayList<TaskDependency>();
        if (task.rec() == null) return new TaskDependency[0];
        for (Repository.Rec r : task.getServer().repo().select(Repository.DEPENDENCY, key, Integer.valueOf(task.getID()))) {
            if (!r.flag("Deleted")) out.add(new TaskDependency(task.getServer(), r));
        }
        return out.toArray(new TaskDependency[0]);
    }

    static TaskDependency create(Task task, int predecessorID, int type, int lag) {
        Repository repo = task.getServer().repo();
        Repository.Rec r = repo.create(Repository.DEPENDENCY);
        r.put("StDependencyTaskID", Integer.valueOf(task.getID()));
        r.put("StDependencyPredecessorID", Integer.valueOf(predecessorID));
        r.put("StDependencyType", Integer.valueOf(type));
        r.put("StDependencyLagTime", Integer.valueOf(lag));
        repo.changed(r, Repository.ADDED, null);
        return new TaskDependency(task.getServer(), r);
    }

    public int getTaskID() { return rawInt("StDependencyTaskID"); }
    public int getPredecessorID() { return rawInt("StDependencyPredecessorID"); }
    public int getLagTime() { return rawInt("StDependencyLagTime"); }
    public void setLagTime(int lag) { edit("StDependencyLagTime", Integer.valueOf(lag)); }
    public Code getPredecessorType() { return Code.of(this, "StDependencyType"); }

    public void update() {
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        getServer().repo().changed(m_rec, Repository.CHANGED, m_rec);
    }

    void delete() {
        m_rec.put("Deleted", Boolean.TRUE);
        getServer().repo().changed(m_rec, Repository.REMOVED, m_rec);
    }
}
