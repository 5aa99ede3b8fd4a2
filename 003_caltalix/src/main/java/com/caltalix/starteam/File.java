package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.EOLReader;
import com.caltalix.util.FileUtils;
import com.caltalix.util.LineReader;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;
import com.caltalix.util.TextInputStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

public class File extends Item
{
    int getRoutingClassID()
    {
        return getServer().getClassID(getTypeNames().FILE);
    }

    int getRoutingComponentID()
    {
        return getServer().getComponentID(ServerComponentInfo.FILE);
    }

    void setPVCSProjectID(int pvcsProjectID)
    {
        // nothing, this does nothing in a File
    }

    void setPVCSRevision(String revision)
    {
        // nothing, this does nothing in a File
    }

    /**
     * @return The full path of the file
     */    
    public String getFullName()
    {
        // The full path is the parent folder's file path joined with this item's name.
        return getParentFolder().getFilePath(getName());
    }

    /**
     * Returns src unchanged for binary content or when no conversion is asked for. Otherwise the
     * bytes are decoded, EOLs are normalised to CRLF first, keywords are handled on the converted
     * lines, and the result is re-encoded. The reader stages are chained in that order.
     */
    private InputStream streamToSend(InputStream src, 
                                     boolean isBinary,
                                     boolean expandKeywords,
                                     Keywords keywords,
                                     boolean convertEOL) throws IOException
    {
        InputStream newStream = src;  // transparency
        
        // only convert text content
        if (isBinary || (!convertEOL && !expandKeywords))
        {
            return newStream;
        }

        // With no charset argument, InputStreamReader decodes with the platform default charset.
        // TextInputStream re-encodes the text on the way out.
        Reader reader = new InputStreamReader(newStream);

        // normalize line endings to CRLF
        if (convertEOL)
        {
            // Each reader stage is fed through its own LineReader.
            reader = new LineReader(reader);
            reader = new EOLReader(reader, "\r\n");
        }

        if ( expandKeywords )
        {
            reader = new LineReader(reader);
            reader = new KeywordReader( reader,
                                        keywords.getKeywords(), // blank
                                        false );
        }
        
        newStream = new TextInputStream(reader);
        
        return newStream;
    }
    
    /**
     * The name of the file.
     *
     * @return The filename
     */
    public String getName()
    {
        return (String)getCachedValue(getPropertyNames().FILE_NAME);
    }

    /**
     * Sets the name of the file.
     *
     * @param name The filename
     */
    public void setName(String name)
    {
        setCachedValue(getPropertyNames().FILE_NAME, name);
    }

    public String getDescription()
    {
        return (String)getCachedValue(getPropertyNames().FILE_DESCRIPTION);
    }

    public void setDescription( String str )
    {
        setCachedValue( getPropertyNames().FILE_DESCRIPTION, str );
    }

    /**
     * Cached Integer properties are unboxed, so a missing value throws NullPointerException.
     */
    public int getVaultVersion()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_VAULT_BRANCH_VERSION)).intValue();
    }

    public int getContentVersion()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_CONTENT_REVISION)).intValue();
    }
    
    public OLEDate getContentModificationTime()
    {
        return (OLEDate)getCachedValue(getPropertyNames().FILE_FILE_TIME_AT_CHECKIN);
    }
    
    public void setContentModificationTime(OLEDate whenWritten)
    {
        setCachedValue(getPropertyNames().FILE_FILE_TIME_AT_CHECKIN, whenWritten);
    }
    
    public int getSize()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_SIZE)).intValue();
    }

    public int getArchiveType()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_ARCHIVE_TYPE)).intValue();    
    }

    public int[] getPossibleArchiveType()
    {
        return getPossibleValues(getPropertyNames().FILE_ARCHIVE_TYPE);
    }

    public String getArchiveTypeDisplayName( int type )
    {
        return getEnumDisplayName(getPropertyNames().FILE_ARCHIVE_TYPE, type);
    }

    public int getCharset()
    {
        return ((Integer) getCachedValue(getPropertyNames().FILE_ENCODING)).intValue();
    }

    public int[] getPossibleCharset()
    {
        return getPossibleValues(getPropertyNames().FILE_ENCODING);
    }

    public String getCharsetDisplayName( int charset )
    {
        return getEnumDisplayName( getPropertyNames().FILE_ENCODING, charset );
    }

    public byte[] getMD5()
    {
        return (byte[])getCachedValue(getPropertyNames().FILE_MD5_CHECKSUM);
    }

    public int getStorageFormat()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_STORAGE_TYPE)).intValue();    
    }

    public void setStorageFormat( int format )
    {
        setCachedValue(getPropertyNames().FILE_STORAGE_TYPE, new Integer(format));
    }

    public int[] getPossibleStorageFormat()
    {
        return getPossibleValues(getPropertyNames().FILE_STORAGE_TYPE);
    }

    public String getStorageFormatDisplayName( int type )
    {
        return getEnumDisplayName(getPropertyNames().FILE_STORAGE_TYPE, type);
    }

    public int getCompression()
    {
        return ((Integer)getCachedValue(getPropertyNames().FILE_COMPRESSION_LEVEL)).intValue();   
    }

    public void setCompression( int compression )
    {
        setCachedValue(getPropertyNames().FILE_COMPRESSION_LEVEL, new Integer(compression));
    }

    public int[] getPossibleCompression()
    {
        return getPossibleValues(getPropertyNames().FILE_COMPRESSION_LEVEL);
    }

    public String getCompressionDisplayName( int compression )
    {
        return getEnumDisplayName(getPropertyNames().FILE_COMPRESSION_LEVEL, compression);
    }

    private static boolean sameFileRevisions( File f1, File f2 )
    {
        // Both monitors are taken in argument order: f1, then f2.
        synchronized (f1)
        {
            synchronized (f2)
            {
                if ( f1.getObjectID() != f2.getObjectID() )
                    return false;

                if ( f1.getViewVersion() != f2.getViewVersion() )
                    return false;
    
                return true;
            }
        }
    }

    /**
     * Skips history entries until the first one matching this file's object ID and view version,
     * then keeps that entry and all that follow, reversed. Example: history [r5, r4, r3, r2] for a
     * file at r4 gives [r2, r3, r4]. With no match the result is empty.
     */
    private static Vector getTruncatedHistory( File file )
    {
        synchronized (file)
        {
            Item[] allHistory = file.getHistory();
            Vector trimmedHistory = new Vector();
            boolean truncate = true;
            for ( int i = 0; i < allHistory.length; ++i )
            {
                File revision = (File)allHistory[i];
                if ( truncate && sameFileRevisions(file, revision) )
                    truncate = false;
    
                if ( !truncate )
                    trimmedHistory.insertElementAt(revision, 0);
            }
    
            return trimmedHistory;
        }
    }

    /**
     * Returns the most recent View revision common to both this file and the
     * specified file.
     * 
     * @param other The other file.
     * @return A File object, or null if no common ancestor was found.
     */
    public File findCommonAnscestor( File other )
    {
        synchronized (File.class)
        {
            Vector myHistory    = getTruncatedHistory(this);
            Vector otherHistory = getTruncatedHistory(other);
            Enumeration myTrimmedHistory = myHistory.elements();
            Enumeration otherTrimmedHistory = otherHistory.elements();
    
            File ancestor = null;
            while ( myTrimmedHistory.hasMoreElements() && otherTrimmedHistory.hasMoreElements() )
            {
                File mine   = (File)myTrimmedHistory.nextElement();
                File theirs = (File)otherTrimmedHistory.nextElement();
                if ( !sameFileRevisions(mine, theirs) )
                    break;
    
                ancestor = mine;
            }
    
            return ancestor;
        }
    }

    /**
     * Returns the ancestor file revision, based on comparison of working and tip.
     * 
     * @see Status#findCommonAncestor(String, String)
     */
    public File findMergeVersion()
    {
        // Returns null when the local file has no sync status, when it belongs to a different root
        // object, or when no history revision carries the common-ancestor dot notation.
        StatusDataImpl statusData = getStatusData();
        if ( statusData == null )
            return null;

        if ( (Integer) getCachedValue(getPropertyNames().ROOT_OBJECT_ID) !=
             statusData.getRootObjectID() )
            return null;

        String ancestorDotNote = Status.findCommonAncestor(getDotNotation(), statusData.getDotNotation());

        File matchingFile = null;

        // Search server history for the revision with the ancestor dot notation
        Item[] history = getHistory();                    
        // This is a linear scan, and the first history entry with a matching dot notation wins.
        for (int i = 0; i < history.length; i++)
        {
            File hist = (File)history[i];

            if (hist.getDotNotation().equals(ancestorDotNote))
            {
                matchingFile = hist;
                break;
            }
        }

        return matchingFile;
    }

    /**
     * Returns true if this is a binary file.
     * This method verifies that the {@link #getCharset()} method returns 0.
     * @return true if this is a binary file; false otherwise.
     */
    public boolean isBinary()
    {
        // A charset of 0 marks a binary file.
        return getCharset() == 0;
    }

    // #############################################################################

    public void update()
    {
        // A new item is added from its local file, with line terminator 3, no EOL conversion and
        // sync info updated. An existing item only sends its dirty properties. It is marked clean
        // only after the server call returns, and then reloaded.
        if ( this.isNew() )
        {
            // Add me
            String pathName = getParentFolder().getFilePath(getName());
            try
            {
                add( new java.io.File(pathName), getName(),
                     getDescription(), getComment(), 3,
                     false, true );
            }
            catch ( IOException exp )
            {
                // update() declares no checked exception, so I/O failures come out unchecked.
                throw new RuntimeException(exp.toString());
            }
        }
        else
        {
            // Rename me
            renameCore(getComment());
        }
        markClean();

        // Refresh the replicated properties from the server
        retrieveReplicatedData();
    }

    // #############################################################################

    /**
     * Adds the given file into the view represented
     * by this object.
     * 
     * @param sourceFile    The java.io.File to insert into the StarTeam repository.
     * @param targetName    The name of the file to create in the repository, or null to exactly match java.io.File.getName().
     * @param description   The description of the file.
     * @param comment       The comment associated with the addition.
     * @param lt            The line terminator that will be used for this file.
     * @param convertEOL    If true the line endings of a text file are converted to CRLF before sending.
     * @param updateSyncInfo If true then the section Sync Information will be updated.
     * @throws IOException If an I/O operation fails.
     */    
    public void add( java.io.File sourceFile, 
                     String targetName,
                     String description,
                     String comment,
                     int    lt,
                     boolean convertEOL,
                     boolean updateSyncInfo ) throws IOException
    {
        // A null description or comment is sent as an empty string.
        addCore(sourceFile, 
                targetName,
                (description==null) ? "" : description,
                (comment==null)     ? "" : comment, 
                lt, 
                convertEOL, 
                updateSyncInfo);
    }


    /**
     * Adds the given data from a stream to the view represented
     * by this object.
     * 
     * @param sourceData    The data of the file to insert into the StarTeam repository.
     * @param targetName    The name of the file to create in the repository.
     * @param description   The description of the file.
     * @param comment       The comment associated with the addition.
     * @param lt            The line terminator that will be used for this file.
     * @param convertEOL    If true the line endings are converted to CRLF before sending.
     * @throws IOException If an I/O operation fails.
     */
    public void addFromStream( InputStream sourceData,
                               String       targetName,
                               String       description,
                               String       comment,
                               int          lt,
                               boolean      convertEOL
                               ) throws IOException
    {
        Folder parentFolder  = getParentFolder();
        int    targetFolderID     = parentFolder.getItemID();
        String comment_         = (comment     == null) ? "" : comment;
        String description_     = (description == null) ? "" : description;
        String targetName_      = targetName;

        // Defaulting this to zero since we have no idea when the file was written
        double whenWritten = 0; 
        int targetContainerID = -1; // ignored for file add
        int sourceFileSize = -1; // we currently have no idea
        boolean updateSyncInfo = false;
        MD5 md5 = new MD5(); // again - no idea        

        // Name, description and content time are set before the command is built, because the
        // command reads getDirtyProperties().
        setName(targetName_);
        setDescription(description_);
        setContentModificationTime(new OLEDate());

        // 
        // Perform expansion by default for text files only that match patterns
        //

        boolean isBinary = false; // assumption                
        Keywords keywords = new Keywords();
        boolean needKeywords = usesKeywords();

        InputStream sourceStream = streamToSend(sourceData, isBinary, needKeywords, keywords, convertEOL);

        SyncUpdateType updateType = updateSyncInfo ? SyncUpdateType.UPDATE : SyncUpdateType.NOUPDATE;
        try
        {
            // Case sensitivity comes from the parent folder and is sent with the add, so the
            // server compares names under the same rule.
            boolean caseSensitiveFilenames = (boolean) parentFolder.getCaseSensitiveFileNames();

            CmdFileAdd cmdFileAdd = new CmdFileAdd(this,
                                                   targetFolderID,
                                                   comment_,
                                                   sourceStream,
                                                   lt,
                                                   this.getDirtyProperties(),
                                                   targetContainerID,
                                                   updateType,
                                                   -1,
                                                   caseSensitiveFilenames,
                                                   whenWritten,
                                                   sourceFileSize,
                                                   md5,
                                                   needKeywords,
                                                   new OverlyComplexMarshallers());

            cmdFileAdd.execute( getServer().useConnection(),
                                getServer().getSession().getID(),
                                getServer().getViewSession(getView()).getID(),
                                getRoutingClassID() );

            cmdFileAdd.getStatusData();
            // The server-assigned item ID is stored before Keywords.setFrom, which receives this
            // object.
            setItemID( cmdFileAdd.getItemID() );
            
            if ( needKeywords )
            {
                keywords = new Keywords();
                keywords.setFrom( this,
                                  cmdFileAdd.getKeywordValues(),
                                  cmdFileAdd.getHistory(),
                                  getViews() );
            }
        }        
        finally
        {
            sourceStream.close();        
        }
        
        if ( needKeywords )
        {
            // Expansion runs after the stream is closed, on the local file at getFullName(). For a
            // stream add, that is whatever file sits at this item's path under the parent folder.
            expandKeywords( keywords.getKeywords() );
        }
    }

    private void addCore( java.io.File sourceFile, 
                          String targetName,
                          String description,
                          String comment,
                          int    lt,
                          boolean convertEOL,
                          boolean updateSyncInfo ) throws IOException
    {
        Folder parentFolder  = getParentFolder();
        int    targetFolderID     = parentFolder.getItemID();
        String comment_         = (comment     == null) ? "" : comment;
        String description_     = (description == null) ? "" : description;
        // A null targetName means the item takes the local file's own name.
        String targetName_      = (targetName  == null) ? sourceFile.getName() : targetName;

        // The container ID is looked up from the local file's parent directory within the parent
        // folder.
        int targetContainerID = DestIDCache.getID(getParentFolder(), sourceFile.getParent());
        double whenWritten = Platform.getFileLastModified(sourceFile);

        setName(targetName_);
        setDescription(description_);
        setContentModificationTime(new OLEDate(whenWritten));

        //
        // Perform expansion by default for text files only
        //

        boolean isBinary = FileUtils.isBinary(sourceFile);
        Keywords preAdd  = new Keywords();
        boolean needKeywords = usesKeywords();

        // Compute size and MD5 for the sync info, unless keyword
        // expansion will change the content.
        int sourceFileSize = -1;
        MD5 md5 = new MD5();
        if ( !needKeywords && updateSyncInfo )
        {
            sourceFileSize = FileUtils.getFileLength(sourceFile);
            md5.computeFileMD5(sourceFile);
        }

        InputStream sourceStream = streamToSend(new FileInputStream(sourceFile), isBinary, needKeywords, preAdd, convertEOL);

        StStatusData statusData = null;
        SyncUpdateType updateType = updateSyncInfo ? SyncUpdateType.UPDATE : SyncUpdateType.NOUPDATE;       
        try
        {
            boolean caseSensitiveFilenames = (boolean) parentFolder.getCaseSensitiveFileNames();

            CmdFileAdd cmdFileAdd = new CmdFileAdd(this,
                                                   targetFolderID,
                                                   comment_,
                                                   sourceStream,
                                                   lt,
                                                   this.getDirtyProperties(),
                                                   -1,
                                                   updateType,
                                                   targetContainerID,
                                                   caseSensitiveFilenames,
                                                   whenWritten,
                                                   sourceFileSize,
                                                   md5,
                                                   needKeywords,
                                                   new OverlyComplexMarshallers());

            cmdFileAdd.execute( getServer().useConnection(),
                                getServer().getSession().getID(),
                                getServer().getViewSession(getView()).getID(),
                                getRoutingClassID() );

            // The returned status is kept for the sync update that follows the add.
            statusData = cmdFileAdd.getStatusData();
            setItemID( cmdFileAdd.getItemID() );
            
            if ( needKeywords )
            {
                preAdd = new Keywords();
                preAdd.setFrom( this,
                                cmdFileAdd.getKeywordValues(),
                                cmdFileAdd.getHistory(),
                                getViews() );
            }
        }
        finally
        {
            sourceStream.close();
        }
        
        if ( needKeywords )
        {
            expandKeywords( preAdd.getKeywords() );
        }

        // 
        // Update status
        //
        
        if ( updateSyncInfo )
            updateStatusCore(statusData, sourceFile);
    }

    /**
     *  Checks in the file into the server.
     * 
     * @param comment       The comment associated with the checkin.
     * @param lt            The line terminator that will be used for this file.
     * @param keepCheckedOut If true then the file will remain locked.
     * @param convertEOL    If true the line endings of a text file are converted to CRLF before sending.
     * @param updateSyncInfo If true then the section Sync Information will be updated.
     * @throws IOException If an I/O operation fails.
     */    
    public void checkin( 
        String comment,
        int    lt,
        boolean keepCheckedOut,
        boolean convertEOL,
        boolean updateSyncInfo ) throws IOException
    {
        checkinCore(null, comment, lt, keepCheckedOut, convertEOL, updateSyncInfo);
    }
    
    /**
     * Checks in the provided file into the server.
     * 
     * @param sourceFile    The file to read
     * @param comment       The comment associated with the checkin.
     * @param lt            The line terminator that will be used for this file.
     * @param keepCheckedOut If true then the file will remain locked.
     * @param convertEOL    If true the line endings of a text file are converted to CRLF before sending.
     * @param updateSyncInfo If true then the section Sync Information will be updated.
     * @throws IOException If an I/O operation fails.
     */    
    public void checkinFrom( java.io.File sourceFile,
                             String comment,
                             int    lt,
                             boolean keepCheckedOut,
                             boolean convertEOL,
                             boolean updateSyncInfo ) throws IOException
    {
        checkinCore(sourceFile, comment, lt, keepCheckedOut, convertEOL, updateSyncInfo);
    }

    /**
     * Checks in the data from the stream to the server.
     * 
     * @param sourceData    The stream of data to write to the server.
     * @param comment       The comment associated with the checkin.
     * @param lt            The line terminator that will be used for this file.
     * @param convertEOL    If true the line endings are converted to CRLF before sending.
     * @throws IOException If an I/O operation fails.
     */    
    public void checkinFromStream( InputStream sourceData,
                                   String comment,
                                   int    lt,
                                   boolean convertEOL
                                   ) throws IOException
    {
        getItemID();        
        String comment_         = (comment == null) ? "" : comment;
        getName();

        int    sourceFileSize = 0; // UNKNOWN
        MD5    md5 = new MD5(); // UNKNOWN
        SyncUpdateType updateType = SyncUpdateType.NOUPDATE;
        // A stream checkin always keeps the file checked out, and never updates sync info.
        boolean keepCheckedOut = true;
        boolean caseSensitiveFilenames = (boolean) getParentFolder().getCaseSensitiveFileNames();
        double fileTime = 0.0;
        // There is no local file time here, so the item's content time is set to now and the file
        // time sent is 0.
        setContentModificationTime(new OLEDate());
        
        // Perform keyword expansion by default for text files.

        Keywords preCheckin  = new Keywords();
        boolean isBinary = false; // assumption        
        boolean needKeywords = usesKeywords();

        boolean write = convertEOL;
        if (isBinary)
            write = false;
        InputStream sourceStream = streamToSend(sourceData, isBinary, needKeywords, preCheckin, write);

        CmdFileCheckin checkin = null;
        try
        {
            checkin = new CmdFileCheckin( this,
                                      comment_,
                                      sourceStream,
                                      lt,
                                      getDirtyProperties(),
                                      keepCheckedOut,
                                      -1,
                                      0.0,
                                      updateType,
                                      -1, 
                                      caseSensitiveFilenames,
                                      fileTime,
                                      sourceFileSize,
                                      md5,
                                      needKeywords,
                                      new OverlyComplexMarshallers());

            checkin.execute( getServer().useConnection(),
                             getServer().getSession().getID(),
                             getServer().getViewSession(getView()).getID(),
                             getRoutingClassID() );
        }
        finally
        {
            sourceStream.close();
        }

        // The checkin is never null here, because a failing constructor or execute would already
        // have thrown.
        StStatusData statusData = checkin.getStatusData();
        try
        {
            // Pending local property changes are dropped. The root, object and revision IDs are
            // then taken from the server's reply, so this object refers to the revision just
            // created.
            discard();

            if ( statusData != null )
            {
                initializeReplicaValue(getPropertyNames().ROOT_OBJECT_ID, new Integer(statusData.m_rootObjectID));
                initializeReplicaValue(getPropertyNames().OBJECT_ID, new Integer(statusData.m_objectID));
                initializeReplicaValue(getPropertyNames().REVISION_NUMBER, new Integer(statusData.m_version));
            }
        }
        catch (NoSuchPropertyException exp)
        {
            // NoSuchPropertyException is reported as an IOException, the only checked exception
            // this method declares.
            throw new IOException("Unexpected exception in checkin: " + exp);
        }        

        // Keyword values come from the checkin reply and are applied to the local file at
        // getFullName().
        if ( needKeywords )
        {
            preCheckin = new Keywords();
            preCheckin.setFrom( this,
                                checkin.getKeywordValues(),
                                checkin.getHistory(),
                                getViews() );
            expandKeywords(preCheckin.getKeywords());
        }
    }

    private void checkinCore( java.io.File file_,
                              String comment,
                              int    lt,
                              boolean keepCheckedOut,
                              boolean convertEOL,
                              boolean updateSyncInfo     ) throws IOException
    {
        java.io.File sourceFile = file_;
        // A null file means the item's own path under its parent folder.
        if ( sourceFile == null )
            sourceFile = new java.io.File(this.getFullName());

        getItemID();        
        String comment_         = (comment == null) ? "" : comment;

        boolean isBinary = FileUtils.isBinary(sourceFile);
        Keywords preCheckin  = new Keywords();
        boolean needKeywords = usesKeywords();
        boolean write = convertEOL;
        // Binary content is never EOL-converted, whatever convertEOL says.
        if (isBinary)
            write = false;
        getName();

        int    targetContainerID = -1; // set below when updating sync info
        int    sourceFileSize = 0;
        MD5    md5 = new MD5();

        Folder parentFolder = getParentFolder();
        boolean caseSensitiveFilenames = (boolean) parentFolder.getCaseSensitiveFileNames();

        // The content revision time is the local file's last modification time
        double fileTime = Platform.getFileLastModified(sourceFile);
        setContentModificationTime(new OLEDate(fileTime));                

        // Compute the sync info only when updating it, and size and MD5
        // only if keyword expansion won't change the content
        if (updateSyncInfo)
            targetContainerID = DestIDCache.getID(parentFolder, sourceFile.getParent());

        if ( !needKeywords && updateSyncInfo )
        {
            sourceFileSize = FileUtils.getFileLength(sourceFile);
            md5.computeFileMD5(sourceFile);
        }

        SyncUpdateType updateType = updateSyncInfo ? SyncUpdateType.UPDATE : SyncUpdateType.NOUPDATE;

        InputStream sourceStream = streamToSend(new FileInputStream(sourceFile), isBinary, needKeywords, preCheckin, write);

        CmdFileCheckin checkin = null;
        try
        {
            checkin = new CmdFileCheckin( this,
                                          comment_,
                                          sourceStream,
                                          lt,
                                          getDirtyProperties(),
                                          keepCheckedOut,
                                          -1,
                                          0.0,
                                          updateType,
                                          targetContainerID, 
                                          caseSensitiveFilenames,
                                          fileTime,
                                          sourceFileSize,
                                          md5,
                                          needKeywords,
                                          new OverlyComplexMarshallers());

            checkin.execute( getServer().useConnection(),
                             getServer().getSession().getID(),
                             getServer().getViewSession(getView()).getID(),
                             getRoutingClassID() );
        }
        finally
        {
            sourceStream.close();
        }

        StStatusData statusData = checkin.getStatusData();
        try
        {
            discard();

            if ( statusData != null )
            {
                initializeReplicaValue(getPropertyNames().ROOT_OBJECT_ID, new Integer(statusData.m_rootObjectID));
                initializeReplicaValue(getPropertyNames().OBJECT_ID, new Integer(statusData.m_objectID));
                initializeReplicaValue(getPropertyNames().REVISION_NUMBER, new Integer(statusData.m_version));
            }
        }
        catch (NoSuchPropertyException exp)
        {
            throw new IOException("Unexpected exception in checkin: " + exp);
        }        

        if ( needKeywords )
        {
            preCheckin = new Keywords();
            preCheckin.setFrom( this,
                                checkin.getKeywordValues(),
                                checkin.getHistory(),
                                getViews() );

            // Expansion rewrites the local file at getFullName(). The sync update below is then
            // done against sourceFile.
            expandKeywords(preCheckin.getKeywords());
        }

        //
        // Update status
        //
        
        if ( updateSyncInfo )
            updateStatusCore(statusData, sourceFile);
    }

    public void checkout( 
        int    lt,
        boolean localFileTimeSameAsServer,
        boolean convertEOL, 
        boolean updateSyncInfo ) throws IOException
    {
        checkoutCore(null, lt, localFileTimeSameAsServer, convertEOL, updateSyncInfo);
    }

    public void checkoutTo( 
        java.io.File targetFile,
        int    lt,
        boolean localFileTimeSameAsServer,
        boolean convertEOL, 
        boolean updateSyncInfo ) throws IOException
    {
        checkoutCore(targetFile, lt, localFileTimeSameAsServer, convertEOL, updateSyncInfo);
    }

    /**
     * Returns false and writes nothing when no history revision matches. Otherwise the matched
     * revision is checked out. Its own path is used when targetFile is null.
     */
    public boolean checkoutByDate(
        java.io.File targetFile,
        OLEDate      whenWritten,
        int          lineTermination,
        boolean      localFileTimeSameAsServer,
        boolean      convertEOL,
        boolean      updateSyncInfo ) throws IOException
    {
        boolean found = false;
        Item item = getFromHistoryByDate(whenWritten);
        if ( item != null )
        {
            found = true;
            File fileItem = (File)item;
            fileItem.checkoutTo(targetFile, lineTermination, localFileTimeSameAsServer, convertEOL, updateSyncInfo);
        }

        return found;
    }

    public boolean checkoutByLabelID(
        java.io.File targetFile,
        int          labelItemID,
        int          lineTermination,
        boolean      localFileTimeSameAsServer,
        boolean      convertEOL,
        boolean      updateSyncInfo ) throws IOException
    {

        boolean found = false;
        Item item = getFromHistoryByLabelID(labelItemID);
        if ( item != null )
        {
            found = true;
            File fileItem = (File)item;
            fileItem.checkoutTo(targetFile, lineTermination, localFileTimeSameAsServer, convertEOL, updateSyncInfo);
        }
        
        return found;
    }

    public boolean checkoutByVersion(
        java.io.File targetFile,
        int          version,
        int          lineTermination,
        boolean      localFileTimeSameAsServer,
        boolean      convertEOL,
        boolean      updateSyncInfo ) throws IOException
    {

        boolean found = false;
        Item item = getFromHistoryByVersion(version);
        if ( item != null )
        {
            found = true;
            File fileItem = (File)item;
            fileItem.checkoutTo(targetFile, lineTermination, localFileTimeSameAsServer, convertEOL, updateSyncInfo);
        }
        
        return found;
    }

    /**
     * Checks out the file into the given stream.
     * 
     * @param targetStream  The stream to write contents into.
     * @param lt            The line terminator that will be used for this file
     * @param convertEOL    If true the line endings of a text file are converted to the platform's.
     * @throws IOException If an I/O operation fails.
     */
    public void checkoutToStream(
        OutputStream targetStream,
        int          lt,
        boolean      convertEOL ) throws IOException
    {
        // The object's monitor is held for the whole checkout. The connection's monitor is held
        // during the transfer itself.
        synchronized (this) {
            String eol_ = null;
            if ( convertEOL )
            {
                eol_ = Platform.getEOL();
            }
            if ( isBinary() )
            {
                eol_ = null; // binary content keeps its line endings
            }

            boolean expand = usesKeywords();

            CheckOutStream in = null;
            int bytesRead = 0;
            MD5 md5 = new MD5();

            Connection socket = getServer().useConnection();
            StStatusData statusData = null;
            FileRevisionID revisionID = null;
            synchronized (socket) {
                try {
                    in = new CheckOutStream(this, lt, eol_, expand);

                    // The content is copied in 4096-byte chunks until the checkout stream ends.
                    StreamUtils.bufferedTransfer(in, targetStream, 4096);
                } finally {
                    socket.commandNotInUse();

                    // The caller's stream is flushed but not closed; the caller owns it.
                    if (targetStream != null)
                        targetStream.flush();

                    if (in != null)
                        in.close();
                }
            }

            statusData = in.getStatusData();
            revisionID = in.getFileRevisionID();
        }
    }
    
    /**
     * Checks out the file from the server into the provided file object
     * on disk.
     * <p>
     * The status section of the Sync Cache is updated when <code>updateSyncInfo</code>
     * is true.
     * 
     * @param targetFile    The file to checkout to, or null for the file's own path.
     * @param lt            The line terminator for the file.
     * @param localFileTimeSameAsServer If false then the date-time stamp of the created file is set
     *                      to the file time of the revision on the server.
     * @param convertEOL    If true the line endings of a text file are converted to the platform's.
     * @throws IOException If an I/O operation fails.
     */
    private void checkoutCore(
        java.io.File targetFile,
        int          lt,
        boolean      localFileTimeSameAsServer,
        boolean      convertEOL,
        boolean      updateSyncInfo ) throws IOException 
    {
        synchronized (this)
        {
            java.io.File target = targetFile;
            if ( target == null )
                target = new java.io.File(this.getFullName());

            // A path with no parent directory is rejected. Example: new java.io.File("a.txt") has
            // a null parent.
            if (target.getParent() == null)
                throw new IOException("can't write to file: " + target);
            
            java.io.File targetDir = new java.io.File(target.getParent());
            if (!targetDir.exists())
                targetDir.mkdirs();

            // An existing read-only target is made writable so FileOutputStream can open it for
            // writing.
            if (target.exists() && !Platform.getFileWritable(target))
                Platform.setFileWritable(target, true);

            // The EOL is only set when conversion is requested, and binary content never gets one,
            // so its bytes pass through unchanged.
            String eol_ = null;
            if ( convertEOL )
            {
                eol_ = Platform.getEOL();
            }
            if ( isBinary() )
            {
                eol_ = null; // binary content keeps its line endings
            }

            boolean expand = usesKeywords();

            CheckOutStream in = null;
            int bytesRead = 0;
            MD5 md5 = new MD5();

            Connection socket = getServer().useConnection();
            StStatusData statusData = null;
            FileRevisionID revisionID = null;
            synchronized (socket)
            {
                FileOutputStream fw = null;
                try
                {
                    in = new CheckOutStream(this, lt, eol_, expand);
                    fw = new FileOutputStream(target);

                    // Byte count and MD5 are only gathered when sync info will be recorded. They
                    // cover the bytes as written to disk, after EOL conversion and keyword
                    // expansion, not the server's stored form.
                    if (!updateSyncInfo)
                        StreamUtils.bufferedTransfer(in, fw, 4096);
                    else
                        bytesRead = StreamUtils.bufferedTransfer(in, fw, 4096, md5);
                }
                finally
                {
                    // The connection is released first, then the file and then the checkout stream
                    // are closed. This happens even if the transfer throws, so a failed checkout
                    // does not leave the connection marked busy.
                    socket.commandNotInUse();

                    if (fw != null)
                        fw.close();

                    if (in != null)
                        in.close();
                }
            }

            // The checkout stream is read after it is closed. It is never null here, because a
            // failing constructor would already have propagated out of the try.
            statusData = in.getStatusData();
            revisionID = in.getFileRevisionID();

            IOException deferedProblem = null;
            // This runs before the sync update below, so the modification time that
            // updateStatusCore reads from disk is the server time just applied, not the moment the
            // bytes were written.
            if (!localFileTimeSameAsServer)
            {
                try
                {
                    double fileTime = in.getFileTime();
                    Platform.setFileLastModified(target, (double)fileTime);                    
                }
                catch (IOException exp)
                {
                    // A failure to set the timestamp is held back so the sync cache is still
                    // updated for content that was written in full. It is rethrown only after that
                    // update.
                    deferedProblem = exp;
                }
            }

            if (updateSyncInfo)
                updateStatusCore( statusData,
                                  revisionID,
                                  target,
                                  bytesRead,
                                  md5 );

            if (deferedProblem != null)
                throw deferedProblem;
        }
    }

    /**
     * Updates the status section of the synchronize cache.
     * <p>
     * The calling application should be aware that this call can be expensive.
     * 
     * @param convertEOL    If the file is a text file, the status is computed assuming
     *                      that this value matches the one used when the file was checked out.
     * @param updateContent If true then the checksum of the content is computed locally
     *                      and sent instead of the content itself.
     * @throws IOException If an I/O operation fails.
     */
    public void updateStatus(
        boolean convertEOL,
        boolean updateContent ) throws IOException
    {       
        resyncStatusCore(null, convertEOL, updateContent);
    }


    /**
     * The "core" method which actually does the resync.  This passes
     * either the file content or its checksum up to the server.
     */
    private void resyncStatusCore(java.io.File sourceFile_, boolean convertEOL, boolean updateContent) throws IOException
    {
        java.io.File sourceFile = sourceFile_;
        if ( sourceFile == null )
            sourceFile = new java.io.File(this.getFullName());

        // No local file means nothing to resync, and the method returns silently.
        if (!sourceFile.exists())
            return;

        getItemID();
        boolean isBinary = FileUtils.isBinary(sourceFile);
        Keywords preAdd  = new Keywords();
        boolean needKeywords = usesKeywords();
        boolean write = convertEOL;
        if (isBinary)
            write = false;
 
        // Gather the local file information to send with the resync
        String name = getName();
        int    sourceFileSize = FileUtils.getFileLength(sourceFile);
        double whenWritten = Platform.getFileLastModified(sourceFile);        
        MD5    streamMD5 = new MD5();        
        Folder parentFolder = getParentFolder();
        int destID = DestIDCache.getID(parentFolder, sourceFile.getParent());
        boolean caseSensitiveFilenames = (boolean)parentFolder.getCaseSensitiveFileNames();

        MD5 md5 = new MD5();
        
        // Compute our local file MD5 to send to server
        md5.computeFileMD5(sourceFile);

        InputStream sourceStream = null;
        long streamSize = 0;
        CmdResyncFile cmdResyncFile = null;
        try
        {
            sourceStream = streamToSend(new FileInputStream(sourceFile), isBinary, needKeywords, preAdd, write);
            // With updateContent, the converted stream is drained locally and only its MD5 and
            // length are sent. Otherwise the stream itself goes to the server. In both cases the
            // raw file's size, time and MD5 are sent as well.
            if ( updateContent )
            {
                // A fresh MD5 is used so the digest covers only the converted stream, not anything
                // fed in earlier.
                streamMD5 = new MD5();   // clear since new stream
                streamSize = StreamUtils.eatStream(sourceStream, 1024, streamMD5);
                cmdResyncFile = new CmdResyncFile( this,
                                                   name,
                                                   streamMD5,
                                                   (int)streamSize,
                                                   destID,
                                                   caseSensitiveFilenames,
                                                   whenWritten,
                                                   sourceFileSize,
                                                   md5 );
            }
            else
            {
                cmdResyncFile = new CmdResyncFile( this,
                                                   name,
                                                   sourceStream,
                                                   destID,
                                                   caseSensitiveFilenames,
                                                   whenWritten,
                                                   sourceFileSize,
                                                   md5 );
            }

            // Resync and status commands route by component ID, while item commands such as add,
            // checkin and lock route by class ID.
            cmdResyncFile.execute( getServer().useConnection(),
                                   getServer().getSession().getID(),
                                   getServer().getViewSession(getView()).getID(),
                                   getRoutingComponentID() );
        }
        finally
        {
            if(sourceStream != null)
                sourceStream.close();
        }

        // Cache the returned status if it is valid
                    
        StStatusData statusData = cmdResyncFile.getStatusData();

        StatusDataImpl statusImpl = new StatusDataImpl(statusData);

        // Only a valid status returned by the server replaces the cached entry. Otherwise the
        // cache is left as it was.
        if ( statusImpl.isValid() )
        {
            getServer().getSyncCache().cacheStatusData(parentFolder, sourceFile, statusImpl);
        }
    }

    /** 
     * Removes this Item from the server and deletes the local file.
     * 
     * @throws  IOException If the local file is a directory.
     */
    public void removeAndDeleteLocal() throws IOException
    {
        deleteCore(true);
    }
    
    private void deleteCore(boolean deleteLocal) throws IOException
    {
        // The server item is removed first. If that throws, the local file is left in place.
        super.remove();
        
        if (deleteLocal)
            deleteLocalFile(new java.io.File(getFullName()));
    }
    
    /**
     * Deletes the client file represented by this file item.
     * 
     * @param f The File object as a pointer to the client location to delete.
     * @return True if the client file is successfully deleted, False otherwise.
     * @throws IOException      If f is a directory (cannot remove).
     */
    public boolean deleteLocalFile(java.io.File f) throws IOException
    {
        // Directories are refused with an IOException rather than deleted.
        if (f.isDirectory())
        {
            throw new IOException("Will not delete directory: "+f.getCanonicalPath());
        }

        boolean didDelete = f.delete();
        // Sync info is dropped only when the local file was actually deleted. A missing file
        // returns false and leaves it alone.
        if (didDelete)
        {
            deleteSyncInfo(f);
        }

        return didDelete;
    }
    
    /**
     * Deletes the sync info about the existing client file.  This
     * essentialy "forgets" that we knew about the file at one point
     * in time, and is useful during delete operations.
     * 
     * @param f
     */
    public void deleteSyncInfo(java.io.File f)
    {
        Folder parentFolder = this.getParentFolder();

        getServer().getSyncCache().deleteFileSyncInfo(parentFolder,f,getView());
    }    

    /** 
     * Locks this File.
     * This is a convenience method to call putLock(1, false)
     * @see #putLock(int, boolean)
     */
    public void lock()
    {
        putLock( 1, false );
    }
    
    /** 
     * Unlocks this File.
     * This is a convenience method to call putLock(0, false)
     * @see #putLock(int, boolean)
     */
    public void unlock()
    {
        putLock( 0, false );
    }
    
    /**
     * Sets the lock on a File within the current View.
     * @param lockStatus    The requested lock status.
     * @param force         If true, locks the file currently locked by another user.
     */
    public void putLock(int lockStatus, boolean force)
    {
        // Lock status 1 locks and 0 unlocks, as used by lock() and unlock().
        CmdLockItem lockCmd = new CmdLockItem(getItemID(), lockStatus, force);
        lockCmd.execute( getServer().useConnection(),
                         getServer().getSession().getID(),
                         getServer().getViewSession(getView()).getID(),
                         getRoutingClassID() );        
        
        // The locker reported by the server is stored, not the requested status, so a refused or
        // forced lock is reflected as the server decided.
        int lockOwningUserID = lockCmd.getExclusiveID(); 

        initializeReplicaValue( getPropertyNames().EXCLUSIVE_LOCKER,
                                new Integer(lockOwningUserID) );

    }
    
    // #############################################################################
    //
    // STATUS SECTION
    //
    
    private void updateStatusCore(StStatusData statusData, java.io.File sourceFile) throws IOException
    {
        // The size, MD5 and time sent are taken from the local file through setLocalFileInfo.
        StatusDataImpl impl = new StatusDataImpl(statusData);
        impl.setLocalFileInfo(sourceFile);
        updateStatusCore(impl, sourceFile, impl.getFileSize(), impl.getFileMD5(), impl.getFileTime());
    }
    
    /**
     * No status may come back from the checkout stream, so the record is then rebuilt from the
     * revision ID alone. The recorded time is read from the local file now, after any timestamp
     * change made by the caller.
     */
    private void updateStatusCore(StStatusData statusData, FileRevisionID revisionID, java.io.File sourceFile, int fileSize, MD5 fileMD5) throws IOException
    {
        // May have to initialize data if no status returned from the method
        StatusDataImpl dataImpl;
        if (statusData != null)
        {
            dataImpl = new StatusDataImpl(statusData);
        }
        else
        {
            dataImpl = new StatusDataImpl();
            dataImpl.initFromFileRevisionID(revisionID);
        }
        
        updateStatusCore(dataImpl, sourceFile, fileSize, fileMD5, Platform.getFileLastModified(sourceFile));        
    }
    
    /**
     * This is a special-case method to update status information after a file
     * is resolved after a merge operation.  The resync command is not
     * used; the status is built from this file's revision instead.
     * @throws IOException
     */
    public void updateStatusAfterMerge() throws IOException
    {
        // After a merge, the status is built from this item's revision. Size 0, an empty MD5 and
        // time 0 are recorded instead of local file data.
        java.io.File file = new java.io.File(getFullName());
        StatusDataImpl data = new StatusDataImpl();
        data.initFromFile(this);
        
        this.updateStatusCore(data, file, 0, new MD5(), 0);
    }
    
    /**
     * The local size, MD5 and time are written into the status before it is sent. The name and
     * container ID come from the local file, so a file checked out under another name is recorded
     * under that name. The status returned by the server, not the one sent, goes into the cache.
     */
    private void updateStatusCore(StatusDataImpl statusData, java.io.File sourceFile, int fileSize, MD5 fileMD5, double fileTime) throws IOException
    {
        StStatusData impl = statusData.getData();
        Folder parentFolder     = getParentFolder();
        int    targetContainerID = DestIDCache.getID(parentFolder, sourceFile.getParent());
        boolean caseSensitiveFilenames = (boolean)parentFolder.getCaseSensitiveFileNames();
        
        // Attach the local file information to the status
        impl.m_syncSize = fileSize;
        impl.m_syncMD5 = fileMD5;
        impl.m_syncTime = fileTime;
        int destID = targetContainerID;      
        String name = sourceFile.getName();

        CmdUpdateStatus updateStatus = new CmdUpdateStatus( name,
                                                            impl,
                                                            caseSensitiveFilenames,
                                                            destID );

        updateStatus.execute( getServer().useConnection(),
                              getServer().getSession().getID(),
                              getServer().getViewSession(getView()).getID(),
                              getRoutingComponentID() ); 
        
        statusData = new StatusDataImpl(updateStatus.getNewStatusData());

        getServer().getSyncCache().cacheStatusData(parentFolder, sourceFile, statusData);
    }    

    /**
     * Gets the last known version of this file as written by the client.
     * 
     * @return The last known version known to be on the local machine or -1 if unmanaged.
     */
    public int getLastKnownVersionOnDisk()
    {
        // The sync info is refreshed before the lookup. A file with no cache entry gives -1.
        Folder      parentFolder = this.getParentFolder();
        java.io.File     pathName     = new java.io.File(this.getFullName());
        
        // Refresh the sync info for files in the parent folder
        parentFolder.refreshSyncInfo(getTypeNames().FILE);
        StatusDataImpl impl = getServer().getSyncCache().getStatusData(parentFolder, pathName);
        if (impl == null)
            return -1;
        return impl.getFullPathRevision();
    }

    /* 
     * Gets the StatusDataImpl -- there is no guarantee that the returned data
     * is valid after subsequent calls to the folder.
     */ 
    private StatusDataImpl getStatusData()
    {
        // The result may be null when the cache has no entry for the local path.
        StatusDataImpl ret = null;
        
        Folder      parentFolder = this.getParentFolder();
        java.io.File     pathName     = new java.io.File(this.getFullName());
        
        // Refresh the sync info for files in the parent folder
        parentFolder.refreshSyncInfo(getTypeNames().FILE);
        StatusDataImpl impl = getServer().getSyncCache().getStatusData(parentFolder, pathName);
        ret = impl;

        return ret;
    }
    
    /**
     * Computes the status of this File in the view from the Sync Cache
     * and the local file.
     * @return The File status.
     * @throws <code>IOException</code> An I/O operation failed.
     */
    public int getStatus() throws IOException
    {
        return getStatus(new java.io.File(this.getFullName()));
    }

    /*
     * Package-private; tools should use getStatus().
     */ 
    int getStatus(java.io.File file) throws IOException
    {
        // A new item reports status 5 without looking at the cache or the disk.
        synchronized (this) {
            if ( isNew() )
                return 5;
    
            final Folder             parentFolder = this.getParentFolder();
            
            // do all the refresh processing once
            parentFolder.refreshSyncInfo(getTypeNames().FILE);

            final java.io.File pathName = file;
    
            final int rootID = ((Integer)getCachedValue(getPropertyNames().ROOT_OBJECT_ID)).intValue();
            final int contentVers = getContentVersion();
            final String dotNote = getDotNotation();
            final FileSyncInfo fsi = getServer().getSyncCache().getFileSyncInfo(parentFolder,pathName);
            // The revision values are captured while this object is locked. The setters do
            // nothing, so Status cannot alter this item through them.
            return Status.getStatusByTime( pathName,
                                           fsi,
                                           new RevisionIdentifier()
                                           {
                                               public int      getRootObjectID()          { return rootID;       }
                                               public void     setRootObjectID(int id)    {                      }
                                               public String   getDotNotation()           { return dotNote;      }
                                               public void     setDotNotation(String dot) {                      }
                                               public int      getContentRevision()       { return contentVers;  }
                                               public void     setContentRevision(int v)  {                      }                                       
                                           } );
        }
    }

    /**
     * Refreshes the folder and then computes the status of this File in the view.
     * @return The File status.
     * @throws <code>IOException</code> An I/O operation failed.
     * @see #getStatus()
     */
    public int getStatusNow() throws IOException
    {
        return getStatusNow(new java.io.File(this.getFullName()));
    }

    /*
     * Package-private; tools should use getStatusNow().
     */ 
    int getStatusNow(java.io.File file) throws IOException
    {
        synchronized (this)
        {
            // The folder is refreshed in the sync cache first. getStatus then refreshes its sync
            // info again before computing the status.
            getServer().getSyncCache().refreshFolder(getParentFolder());
            return getStatus(file);
        }
    }
    
    // #############################################################################

    private void renameCore(String comment)
    {
        // A null comment is sent as an empty history string. The rename neither touches sync info
        // nor uses a container ID.
        String history = comment;
        if ( history == null )
            history = "";

        int containerID = 0;
        Folder parentFolder = getParentFolder();
        boolean caseSensitiveFilenames = (boolean) parentFolder.getCaseSensitiveFileNames();
        CmdFileUpdateProperty cmdFileUpdateProperty = new
            CmdFileUpdateProperty(this,
                                  getDirtyProperties(),
                                  history,
                                  0.0,
                                  SyncUpdateType.NOUPDATE,
                                  caseSensitiveFilenames,
                                  containerID,
                                  new OverlyComplexMarshallers());

        cmdFileUpdateProperty.execute(getServer().useConnection(),
                                      getServer().getSession().getID(),
                                      getServer().getViewSession(getView()).getID(),
                                      getRoutingClassID());
    }

    /**
     * Returns the keywords for this file in their default
     * uninitialized (blank) state.
     */
    public Keyword[] getBlankKeywords()
    {
        // A new Keywords is built on every call, so callers never share the returned array.
        return (new Keywords()).getKeywords();
    }

    /**
     * Expands the local file based on the given keyword array.
     * The expanded content is written to a file with the extension
     * <code>.tkw</code> appended, which then replaces the original file.
     * The corresponding sync cache entry is <b>not</b> updated.
     * <p>
     * The file will only be expanded if <code>File.usesKeywords</code> returns true.
     * 
     * @param keywords  The array of keywords to expand.
     * @throws IOException If an I/O exception occurs.
     */
    void expandKeywords(Keyword[] keywords)
        throws IOException
    {
        if ( !usesKeywords() )
            return;

        // The source is read from the local file at this item's path, and the output goes to the
        // same path with ".tkw" appended.
        InputStream keywordInput = new java.io.FileInputStream(new java.io.File(this.getFullName()));

        Reader input = new LineReader( new InputStreamReader(keywordInput) );
        input = new KeywordReader( input, keywords, true );
        InputStream in = new TextInputStream(input);

        java.io.File outputFile = new java.io.File(this.getFullName() + ".tkw");
        java.io.FileOutputStream out = null;
        try
        {
            out = new java.io.FileOutputStream(outputFile);
            StreamUtils.bufferedTransfer(in, out, 1024);

            // Both streams are closed before the delete and rename, so neither file is held open
            // during them.
            in.close();
            out.close();

            // Nuke and rename; that way we only replace if successful

            java.io.File sourceTK = new java.io.File(this.getFullName());
            sourceTK.delete();

            outputFile.renameTo(sourceTK);
        } 
        finally
        {
            in.close();
            if (out != null)
                out.close();

            // Any .tkw file still present at the end is removed, including after an exception.
            if (outputFile.exists())
                outputFile.delete();
        }
    }

    /**
     * Returns true if the project expands keywords, this file is a text
     * archive (or, for a new item, the project type is 0), and the name
     * matches the project's <code>KeywordExpansionFileExtensions</code> patterns.
     * @return true if keywords are expanded for this item; false otherwise.
     */
    public boolean usesKeywords()
    {
        Project project = getView().getProject();
        if ( project == null )
            return false;

        if ( !project.isExpandKeywords() )
            return false;

        // A new item has no archive type yet, so the project type decides instead. In either case
        // only the value 0 allows expansion.
        if ( isNew() )
        {
            int projectType = project.getProjectType();
            if ( projectType != 0 )
                return false;
        }
        else
        {        
            int archType = getArchiveType();
            if ( archType != 0 )
                return false;
        }

        String patterns = project.getKeywordExpansionFileExtensions();
        boolean caseSensitive = (boolean)getParentFolder().getCaseSensitiveFileNames();
        // The file name is matched against the project's pattern list, with the parent folder's
        // case-sensitivity rule.
        return FileUtils.matchPatternList( getName(), patterns, caseSensitive ); 
    }

    private View[] getViews()
    {
        // This returns every view of the project, not just this item's view.
        return getView().getProject().getViews();
    }
    
    public String toString()
    {
        return this.getName();
    }

    File(Server server, View view)
    {
        super(server.getTypeNames().FILE, server, view);
    }

    public File(Folder parentFolder)
    {
        super(parentFolder.getTypeNames().FILE, parentFolder.getServer(), parentFolder.getView());
        // The parent folder is set here, which the path, container and case-sensitivity lookups
        // depend on.
        this.setParentFolder(parentFolder);
    }
    
    File(Server server, View view, int rootID)
    {
        super(server.getTypeNames().FILE, server, view, rootID);
    }
}
