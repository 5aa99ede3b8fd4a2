package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;

import java.io.IOException;

/**
 * Wrapper class for the add task dependency command (10410)
 */
class CmdAddTaskDependency extends CommandMacro
{
    /*
     * Instance variables
     */
    private TaskDependency m_dependency;

    /**
     * The ID of the newly created dependency
     */
    private int m_ID;

    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         0, 10410);

    /**
     * Get the newly created dependency's ID
     */
    public int getID()
    {
        // Still 0 until pop has stored the ID from the server's reply.
        return m_ID;
    }

    /**
     * Overridden method that packs the information of a task dependency onto the
     * outgoing command.
     *
     * @param cmd Command object
     *
     * @exception IOException IOException
     */
    protected void push(Command cmd)
        throws IOException
    {
        StDependency guts = new StDependency();

        // Fields are read from the dependency when push runs, not at construction, so later
        // changes to it are still sent.
        guts.m_taskID = m_dependency.getTaskID();
        guts.m_predecessorID = m_dependency.getPredecessorID();
        guts.m_lagTime = m_dependency.getLagTime();
        guts.m_typeCode = m_dependency.getPredecessorType();

        // The object ID is not sent; -1 is written in its place.
        guts.m_objectID = -1;

        guts.writeGuts(cmd);
    }

    /**
     * Overridden method that unpacks a new dependency's ID from the
     * add task dependency command.
     *
     * @param cmd Command object
     *
     * @exception IOException IOException
     */
    protected void pop(Command cmd)
        throws IOException
    {
        // The reply holds only the new dependency's ID.
        m_ID = cmd.readInt();
    }

    /**
     * Returns the command route of the command wrapped by this object.
     */
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /*
     * Constructor
     */
    public CmdAddTaskDependency(TaskDependency dependency)
    {
        super();
        // Kept by reference. Only push reads it, so a null dependency fails there rather than
        // here.
        m_dependency = dependency;
    }
}
