package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.Assert;
import com.caltalix.util.Platform;

import java.io.IOException;

/**
 Queries the server for a list of project views. Intermediate command
 */
class CmdProjectViews extends CommandMacro
{
    /**
     * At revision 66 and above the project is sent by ID, and below that by name. getCommandRoute
     * uses the same threshold, so the body always matches the route.
     */
    protected void push(Command command) throws IOException
    {
        if (m_nRevisionLevel >= SECURE_COMMAND_REVISION_NUMBER)
        {
            command.writeInt( m_ProjectID );
        }
        else
        {
            command.writeString( m_ProjectName );
        }
    }

    /**
     * Reply: four parallel arrays, where index i of each describes one view. The view tree arrives
     * in preorder with child counts, so index 0 is the root.
     */
    protected void pop(Command command) throws IOException
    {
        m_ViewIDs = command.readIntArray();
        m_ViewNames = command.readStringArray();
        m_ViewDescriptions = command.readStringArray();
        m_ViewChildCounts = command.readIntArray();

        // An empty reply fails here, before index 0 is touched.
        Assert.isTrue( m_ViewNames.length > 0, "bad number of views" );

        //
        //	Build the full view names from the flattened view tree,
        //	starting at the root view.
        //

        m_FullNames = new String[ m_ViewNames.length ];
        // The root's full name is just its own name.
        m_FullNames[ 0 ] = m_ViewNames[ 0 ];
        // m_Index is one cursor shared by every recursion level. Each visited view advances it by
        // exactly one, following the preorder of the arrays.
        m_Index = 1;
        buildFullNames( m_FullNames[ 0 ], m_ViewChildCounts[ 0 ] );
    }

    /**
     * Consumes count subtrees from the cursor. Counts that claim more views than the arrays hold
     * throw ArrayIndexOutOfBoundsException.
     */
    private void buildFullNames( String prefix,
                                 int count )
    {
        //
        // make up full names via recursion.
        //

        for(int i=0; i < count; i++)
        {
            // Example with delimiter "/": names {"A","B","C","D"} and counts {2,1,0,0} give "A",
            // "A/B", "A/B/C", "A/D".
            m_FullNames[ m_Index ] = prefix + Platform.getFilePathDelim() +
                m_ViewNames[ m_Index ];

            // Saved before m_Index advances, because the recursive call moves the cursor past this
            // view's descendants.
            String previousPrefix = m_FullNames[ m_Index ];
            int previousCount = m_ViewChildCounts[ m_Index ];

            m_Index++;

            buildFullNames( previousPrefix, previousCount );
        }
    }

    protected CommandRoute getCommandRoute()
    {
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
     Constructs a CmdProjectViews object
     @param project the project object
     @param nRevisionLevel the revision level of command to use
     */
    public CmdProjectViews( Project project, short nRevisionLevel )
    {
        // Both name and ID are captured so that either branch of push can use them.
        m_ProjectName = project.getName();
        m_ProjectID = project.getID();
        m_nRevisionLevel = nRevisionLevel;
    }

    /**
     Returns the array of the view IDs.
     @return an array of int's
     */
    public int[] getViewIDs()
    {
        return m_ViewIDs;
    }

    /**
     Returns an array of the views' names.
     @return an array of the view names
     */
    public String[] getViewNames()
    {
        return m_ViewNames;
    }

    /**
     Returns an array of the views' descriptions.
     @return an array of the view descriptions
     */
    public String[] getViewDescriptions()
    {
        return m_ViewDescriptions;
    }

    /**
     Returns an array of the views' child counts.
     @return an array of view child counts
     */
    public int[] getViewChildCounts()
    {
        return m_ViewChildCounts;
    }

    /**
     Returns an array of full view names.
     @return an array of view names with full paths
     */
    public String[] getFullNames()
    {
        return m_FullNames;
    }

    private String          m_ProjectName = null;
    private int             m_ProjectID = 0;
    private int[]           m_ViewIDs = null;
    private String[]        m_ViewNames = null;
    private String[]        m_ViewDescriptions = null;
    private int[]           m_ViewChildCounts = null;
    private String[]        m_FullNames;

    private int             m_Index;
    private short           m_nRevisionLevel;

    public static final short SECURE_COMMAND_REVISION_NUMBER = 66;

    private static final CommandRoute m_routePublic = new CommandRoute(
    	Command.CMDFLAG_PUBLIC_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_GET_PROJECT_VIEWS );
    
    private static final CommandRoute m_routeSecure = new CommandRoute(
        Command.CMDFLAG_SECURE_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_GET_PROJECT_VIEWS );
}
