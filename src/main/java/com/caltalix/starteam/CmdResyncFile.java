package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.FileCommands;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;

/**
 Updates file contents.
 */
class CmdResyncFile extends CommandMacro
{
    /**
     * Item ID, folder ID, name, case flag and a constant true come first, then content, then
     * compare size, then the post-upload values.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt( m_fileItem.getItemID() );	// the item's ID
        cmd.writeInt( m_destID );	// the folder's ID
        cmd.writeString( m_fileName );	// the file name
        cmd.writeBoolean( m_caseSensitive ); // case sensitivity flag
        cmd.writeBoolean( true );

		// Send the file or the MD5
        cmd.writeInt( m_stream == null ? 0 : 1 );
        // Flag 0 means the local MD5 follows, and flag 1 means the file contents follow. Which one
        // is sent depends only on which constructor was used, since the MD5 constructor leaves
        // m_stream null.
        if (m_stream == null)
        {
            cmd.writeMD5( m_localMD5 );
        }
        else 
        {
            // With a stream, the caller's compare size is replaced by what writeStream returns, so
            // the size written next matches the bytes sent.
            m_compareSize = cmd.writeStream( m_stream );
        }
        cmd.writeInt( m_compareSize );	// compare size

        // Write the time stamp and the size of the file as they will
        // be after the source file is successfully uploaded....

        cmd.writeDouble( m_syncTime );	// time stamp
        // These describe the file after upload, while the compare values describe the local file
        // as it is now.
        cmd.writeInt( m_syncSize );	// file size
        // The default new MD5() is always replaced by both constructors.
        cmd.writeMD5( m_syncMD5 );	// new ( checked in ) MD5 checksum		
    }

    protected void pop(Command cmd) throws IOException
    {
        // The reply is a single status record.
        m_statusData = StStatusData.read( cmd );
    }

    /**
     Returns the status data of the checked-in file.
     @return the status data of the checked-in file
     */
    public StStatusData getStatusData()
    {
        return m_statusData;
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs a command object.
     @param fileItem the item of the file (this is the unchanged, "seed" version of the item)
     @param fileName the name of the local file 
     @param fileStream a stream corresponding to the contents of the local file
     @param destID the ID of the upset file's parent
     @param caseSensitive case sensitivity of the changes
     @param syncTime the time stamp of the up'set local file
     @param syncSize the size of the up'set local file
     @param syncMD5 MD5 checksum of the up'set local file
     */
    public CmdResyncFile( Item fileItem,		
                   String fileName,
                   InputStream fileStream,
                   int destID,
                   boolean caseSensitive,
                   double syncTime,
                   int syncSize,
                   MD5 syncMD5 )
    {
        // This constructor leaves m_localMD5 null and m_compareSize at 0 until push sets the size
        // from the stream.
        m_fileItem = fileItem;
        m_fileName = fileName;
        m_syncTime = syncTime;
        m_syncSize = syncSize;
        m_syncMD5 = syncMD5;
        m_destID = destID;
        m_caseSensitive = caseSensitive;
        // The stream is read during push. Nothing in this class closes it.
        m_stream = fileStream;
    }

    /**
     Constructs a command object.
     @param fileItem the item of the file (this is the unchanged, "seed" version of the item)
     @param fileName the name of the local file 
     @param md5 MD5 checksum of a file on the client machine
     @param compareSize the size of a file on the client machine 
     @param destID the ID of the upset file's parent
     @param caseSensitive case sensitivity of the changes
     @param syncTime the time stamp of the up'set local file
     @param syncSize the size of the up'set local file
     @param syncMD5 MD5 checksum of the up'set local file
     */

    public CmdResyncFile( Item fileItem,		
                   String fileName,
                   MD5 md5,
                   int compareSize,
                   int destID,
                   boolean caseSensitive,
                   double syncTime,
                   int syncSize,
                   MD5 syncMD5 )
    {
        // This constructor leaves m_stream null, so push sends the checksum and this compare size.
        m_fileItem = fileItem;
        m_fileName = fileName;
        m_syncTime = syncTime;
        m_syncSize = syncSize;
        m_syncMD5 = syncMD5;
        m_destID = destID;
        m_caseSensitive = caseSensitive;
        m_localMD5 = md5;
        m_compareSize = compareSize;
    }

    private Item m_fileItem = null;
    private String m_fileName = null;
    private InputStream m_stream = null;
    private MD5 m_localMD5 = null;
    private int m_compareSize = 0;
    private boolean m_caseSensitive = false;

    private int m_destID = -1;
    private double m_syncTime = 0;
    private int m_syncSize = 0;
    private MD5 m_syncMD5 = new MD5();
    private StStatusData m_statusData = null;

    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0x00000000, FileCommands.FILE_CMD_RESYNC_FILE );
}
