/*
 * Saves one task dependency. push copies the task ID, predecessor ID, lag time, predecessor type
 * and object ID from the TaskDependency into a StDependency, which writes the request body. pop
 * then marks the dependency clean without reading any response data.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;

import java.io.IOException;

class CmdUpdateTaskDependency extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10411);

    private TaskDependency m_dependency;

    protected void push(Command req) throws IOException {
        StDependency dep = new StDependency();
        dep.m_taskID = m_dependency.getTaskID();
        dep.m_predecessorID = m_dependency.getPredecessorID();
        dep.m_lagTime = m_dependency.getLagTime();
        dep.m_typeCode = m_dependency.getPredecessorType();
        // The "ID" value is unboxed from an Integer, so a missing entry or a value of another type
        // throws before anything is written.
        dep.m_objectID = ((Integer) m_dependency.get("ID")).intValue();
        dep.writeGuts(req);
    }

    protected void pop(Command rsp) throws IOException {
        m_dependency.markClean();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdUpdateTaskDependency(final TaskDependency dep) {
        m_dependency = dep;
    }
}
