package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 Logs into a project. Intermediate command.
 */
class CmdProjectLogin extends CommandMacro
{
    /**
     * Up to the configuration, this layout matches CmdProjectCreate, which uses the same route.
     * This command writes false and sends nothing more, while CmdProjectCreate writes true and
     * appends the project settings.
     */
    protected void push(Command command) throws IOException
    {
        command.writeGUID( m_ClientID );
        command.writeString( m_ProjectName );
        command.writeInt( m_nViewID );
        // m_Config must be non-null here. The constructor does not check it.
        m_Config.writeGuts( command );
        command.writeBoolean( false );
    }

    /**
     * Same reply layout as CmdProjectCreate: connection ID, GUID count, GUIDs, project ID,
     * protocol type. A zero count gives an empty array.
     */
    protected void pop(Command command) throws IOException
    {
        m_nConnectID = command.readInt();
        int componentCount = command.readInt();
        m_ComponentGuids = new GUID[ componentCount ];
        for (int i = 0; i < componentCount; i++)
        {
            GUID projectObjectID = command.readGUID();
            m_ComponentGuids[i] = projectObjectID;
        }
        m_ID = command.readInt();
        command.readInt(); // protocol type, not used
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Creates a new project connection intermediate command object
     @param clientID the VTS client ID
     @param projectName the name of the project
     @param nViewID the ID of the view used for this connection
     @param config the view configuration object for this connection
     */
    public CmdProjectLogin( GUID clientID,
                     String projectName,
                     int nViewID,
                     ViewConfiguration config )
    {
        m_ClientID = clientID;
        m_ProjectName = projectName;
        m_nViewID = nViewID;
        m_Config = config;
    }

    /**
     Returns the connection ID of this command
     @return the connection ID
     */
    public int getConnectID()
    {
        // Zero until pop has run. The same holds for the project ID, and the component GUIDs stay
        // null until then.
        return m_nConnectID;
    }

    /**
     Returns the GUIDs of the components of this command
     @return the GUIDs of the components of this command as provided by VTS
     */
    public GUID[] getComponentGuids()
    {
        return m_ComponentGuids;
    }

    /**
     Returns the ID of the project
     @return the ID of the project
     */
    public int getProjectID()
    {
        return m_ID;
    }

    String        m_ProjectName;
    ViewConfiguration    m_Config;
    GUID          m_ClientID;
    int           m_nConnectID;
    GUID[]        m_ComponentGuids;
    int           m_ID;
    int           m_nViewID;

    private static final CommandRoute m_route = new CommandRoute(
        0x40000000, 0x00000000, 1011 );
}
