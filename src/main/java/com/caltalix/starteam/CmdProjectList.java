package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 Queries the VTS for the list of projects. Intermediate command
 */
class CmdProjectList extends CommandMacro
{
    /**
     * No request body. The reply alone carries the names and IDs.
     */
    protected void push(Command command)
    {
        // no data needs to be pushed
    }

    protected void pop(Command command) throws IOException
    {
        // Names are read before IDs. Index i in each array refers to the same project.
        m_aProjects = command.readStringArray();
        m_IDs = command.readIntArray();
    }

    protected CommandRoute getCommandRoute()
    {
        // Revision 66 and above take the secure route, and lower levels take the public one. Both
        // routes use the same final value and differ only in the first.
        if (m_nRevisionLevel >= SECURE_COMMAND_REVISION_NUMBER)
        {
            return m_routeSecure;
        }
        else
        {
            return m_routePublic;
        }
    }

    /**
     Constructs a CmdProjectList object
     @param nRevisionLevel the revision level of command to use
     */
    public CmdProjectList(short nRevisionLevel)
    {
        m_nRevisionLevel = nRevisionLevel;
    }

    /**
     Returns the list of projects.
     @return an array of string containing the list of project names
     */
    public String[] getProjectList()
    {
        // Null until pop runs.
        return m_aProjects;
    }

    /**
     Returns the IDs of projects.
     @return an array of integers containing the IDs of the projects in the
     same order as in getProjectList
     */
    public int[] getProjectIDs()
    {
        return m_IDs;
    }

    private String[]              m_aProjects = null;
    private int[]                 m_IDs = null;

    private short                 m_nRevisionLevel;
    public static final short SECURE_COMMAND_REVISION_NUMBER = 66;

    private static final CommandRoute m_routePublic = new CommandRoute(
    	Command.CMDFLAG_PUBLIC_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_GET_PROJECT_LIST );
    
    private static final CommandRoute m_routeSecure = new CommandRoute(
        Command.CMDFLAG_SECURE_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_GET_PROJECT_LIST );
}
