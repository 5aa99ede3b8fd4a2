package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.TaskCommands;

import java.io.IOException;

/**
 * Wrapper class for the delete task dependency command (10408)
 */
class CmdDeleteTaskDependency extends CommandMacro
{
    /*
     * Instance variables
     */
    private int m_ID;

    /**
     * Same route as the add task dependency command apart from the command code.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, TaskCommands.TASK_CMD_DELETE_TASK_PREDECESSOR);

    /**
     * Overridden method that packs the ID of the dependency to delete onto the
     * outgoing command object
     *
     * @param cmd Command object
     *
     * @exception IOException IOException
     */
    protected void push(Command cmd)
        throws IOException
    {
        // The dependency ID is the whole request.
        cmd.writeInt(m_ID);
    }

    /**
     * Nothing is read back from the command, so the unpack method is
     * trivial.
     *
     * @param cmd Command object
     *
     * @exception IOException IOException
     */
    protected void pop(Command cmd)
        throws IOException
    {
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
    public CmdDeleteTaskDependency(int ID)
    {
        super();
        // The ID is fixed here, and nothing else is needed to send the command.
        m_ID = ID;
    }
}
