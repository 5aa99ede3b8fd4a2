package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.util.Vector;

/**
 Creates a Project Command. Intermediate command.
 */

class CmdProjectCreate extends CommandMacro
{
    /**
     * Writes the request in the order the server reads it. Moving, adding or dropping any write
     * shifts every later field.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID( m_ClientID );
        cmd.writeString( m_ProjectName );
        cmd.writeInt( m_nViewID );
        m_Config.writeGuts( cmd );
        // CmdProjectLogin writes false here and stops, using the same route. This command writes
        // true and then sends the project settings.
        cmd.writeBoolean( true );
        cmd.writeString( m_Description );
        cmd.writeInt( m_nCompaction );
        cmd.writeInt( m_nEncryption );
        cmd.writeBoolean( m_bUseMail );
        cmd.writeString( m_RootDirectory );
        cmd.writeInt( m_nProjectType );
        cmd.writeString( m_ConfigSource1 );
        cmd.writeString( m_ConfigSource2 );

        // The folder tree is flattened in preorder into two parallel vectors: each folder's name
        // and its number of direct subfolders. Each folder is followed at once by its subfolders'
        // entries, so the counts alone are enough to rebuild the tree.
        Vector thisNames = new Vector();
        Vector thisCounts = new Vector();

        getNamesAndCounts( m_FolderTree, thisNames, thisCounts );

        // getNamesAndCounts adds one entry to each vector per folder, so the sizes always match
        // while that method is the only writer.
        Assert.isTrue( thisNames.size() == thisCounts.size(), "folder names and size mismatch" );

        //
        //	for example: for the the following folder tree:
        //		p1
        //			p2
        //				p3
        //			p4
        //
        //	We get:
        //		thisNames = { "p1", "p2", "p3", "p4" }
        //		thisCounts = {  2,   1,    0,    0 }
        //

        cmd.writeInt( thisNames.size() );
        for(int i=0; i < thisNames.size(); i++)
        {
            cmd.writeString( (String) thisNames.elementAt( i ) );
        }
        // Both sizes are sent, even though they are equal, because each array carries its own
        // length prefix.
        cmd.writeInt( thisCounts.size() );
        for(int i=0; i < thisCounts.size(); i++)
        {
            cmd.writeInt(  ((Integer)thisCounts.elementAt( i )).intValue() );
        }
    }
    /**
     * Reply layout: connection ID, component count, that many GUIDs, project ID, protocol type. A
     * count of zero gives an empty array, and a negative count throws when the array is created.
     */
    protected void pop(Command cmd) throws IOException
    {
        m_nConnectID = cmd.readInt();
        int componentCount = cmd.readInt();
        m_ComponentGuids = new GUID[ componentCount ];
        for (int i = 0; i < componentCount; i++)
        {
            GUID projectObjectID = cmd.readGUID();
            m_ComponentGuids[i] = projectObjectID;
        }
        m_ID = cmd.readInt();
        cmd.readInt(); // protocol type, not used
    }

    /**
     * Adds a folder before recursing into its subfolders, which gives the preorder the counts rely
     * on. It recurses once per tree level. A null folder throws at getName.
     */
    private void getNamesAndCounts( Folder theFolder,
                                    Vector thisNames,
                                    Vector thisCounts ) throws IOException
    {
        thisNames.addElement( theFolder.getName() );
        // The count comes from getSubFolderCount while the recursion walks getSubFolders. The two
        // must agree, or the flattened tree is read back with the wrong shape.
        thisCounts.addElement( new Integer( theFolder.getSubFolderCount() ) );

        Folder[] theSubs = theFolder.getSubFolders();

        for(int i=0; i < theSubs.length; i++)
            getNamesAndCounts( theSubs[ i ], thisNames, thisCounts );
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Creates a Project Command. Intermediate command.
     @param clientID the VTS client ID
     @param projectName the name of the new project
     @param viewID the ID of the new view
     @param viewConfig the configuration of the new view
     @param description the view description
     @param compression the compression used to store file revisions in the repository
     @param encryption the encryption used to encrypt the repository files
     @param useMailSystem should StarTeam use e-mail notification
     @param root the root directory of the view
     @param type the type of the view
     @param cfgSrc1 configuration source 1
     @param cfgSrc2 configuration source 2
     @param folderTree the folder tree
     */
    public CmdProjectCreate( GUID clientID,
                      String projectName,
                      int viewID,
                      ViewConfiguration viewConfig,
                      String description,
                      int compression,
                      int encryption,
                      boolean useMailSystem,
                      String root,
                      int type,
                      String cfgSrc1,
                      String cfgSrc2,
                      Folder folderTree )
    {
        // Stores references without checks. m_Config and m_FolderTree must be non-null by the time
        // push runs, because push dereferences both.
        m_ClientID = clientID;
        m_ProjectName = projectName;
        m_nViewID = viewID;
        m_Config = viewConfig;
        m_Description = description;
        m_nCompaction = compression;
        m_nEncryption = encryption;
        m_bUseMail = useMailSystem;
        m_RootDirectory = root;
        m_nProjectType = type;
        m_ConfigSource1 = cfgSrc1;
        m_ConfigSource2 = cfgSrc2;
        m_FolderTree = folderTree;
    }

    /**
     Returns the connection ID of this command
     @return the connection ID
     */
    public int getConnectID()
    {
        // Zero until pop has read the reply.
        return m_nConnectID;
    }

    /**
     Returns the GUIDs of the components of this command
     @return the GUIDs of the components of this command as provided by VTS
     */
    public GUID[] getComponentGuids()
    {
        // Null until pop runs. The array itself is returned, so changes a caller makes show up
        // here as well.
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

    String m_ProjectName;
    ViewConfiguration m_Config;
    String m_Description;
    int m_nCompaction = 0;
    int m_nEncryption = 0;
    boolean m_bUseMail = false;
    String m_RootDirectory;
    int m_nProjectType = 0;
    String m_ConfigSource1;
    String m_ConfigSource2;
    Folder m_FolderTree;

    GUID   m_ClientID;
    int    m_nViewID;
    int    m_nConnectID;
    GUID[] m_ComponentGuids;
    int    m_ID;

    /**
     * Same route values as CmdProjectLogin.
     */
    private static final CommandRoute m_route = new CommandRoute(
        0x40000000, 0x00000000, 1011 );
}
