package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.util.Platform;

import java.io.IOException;

/** Add command. Adds a file to STARTEAM */

class Add extends CommonCommand
{

    /**
     * Filled in preOperation before any file is processed. It stays null when no VersionLabel is
     * given, and applyLabels then attaches nothing.
     */
    private Label[] m_cachedLabels = null;

    String description()
    {
        return "add file command";
    }

    String name()
    {
        return "add";
    }

    boolean treatNoFilesAsAll()
    {
        return true;
    }

    boolean iterateOnLocalFiles()
    {
        return true;
    }

    boolean iterateOnServerFiles()
    {
        return false;
    }

    boolean ignoreUserFileList()
    {
        return false;
    }

    int run(String args[]) throws IOException
    {
        // Builds the option set for add, then hands argument parsing and file iteration to
        // runCommand.
        CommonSpec spec = new CommonSpec(true, false);
        //
        // Add
        //
        Object checkinOptions = new Object();
        spec.addOption(new Option("ELock", false, checkinOptions));
        spec.addOption(new Option("UNLock", false, checkinOptions));
        spec.addOption(new Option("NELLock", false, checkinOptions));
        Object CILockOptions = new Object();
        // ReadOnly and ReadWrite get their own group object plus the lock group object.
        spec.addOption(new Option("ReadOnly", false, CILockOptions, checkinOptions));
        spec.addOption(new Option("ReadWrite", false, CILockOptions, checkinOptions));
        
        spec.addOption(new Option("Desc", false));
        // VersionLabel may appear zero or more times. Each name becomes one label attached to the
        // new revision.
        spec.addOption(new Option("VersionLabel", 0, Integer.MAX_VALUE));
        spec.addOption(new AutoEOLOption("AutoEOL"));
                
        // labels are applied to the 1st revision
        //
        spec.removeViewConfigOptions();
        spec.removeOption("StatusFilter");
        setSpec(spec);
        return runCommand(args);
    }

    private String getDescription()
    {
        String desc = getStringOption("Desc");
        if ( desc == null )
        {
            return "";
        } else
        {
            return desc;
        }
    }

    private String getComment()
    {
        //
        // Fixed comment for the initial revision
        //
        return "initial revision";
    }

    /**
     * Maps the lock options to the value passed to add and fixLocalRW: ELock 1, UNLock 0, NELLock
     * 2, none 3. They are tested in this order, so the first one set wins.
     */
    private int getRequestedLockStatus()
    {
        if ( getIsOptionOn("ELock") )
        {
            return 1;
        }
        if ( getIsOptionOn("UNLock") )
        {
            return 0;
        }
        if ( getIsOptionOn("NELLock") )
        {
            return 2;
        }
        // no lock option given: leave the lock as it is
        return 3;
    }

    private boolean getAutoEOL()
    {
        //
        // For Add, we need to default to FALSE (binary)
        // unless told TRUE (text)
        //
        if ( getIsOptionOn("AutoEOL") )
        {
            return getBooleanOption("AutoEOL");
        } else
        {
            return false;
        }
    }

    private boolean getReadOnly()
    {
        return getIsOptionOn("ReadOnly");
    }

    private boolean getReadWrite()
    {
        return getIsOptionOn("ReadWrite");
    }

    /**
     * Reached for files the server already has; such a file is only reported, never re-added.
     */
    void processOneFile(Folder folder, File f) throws IOException
    {
        //
        // The "add" command only iterates over
        // local files on disk.
        //
        String msg = f.getName() + ": not added, file already in project";
        message(msg);
    }

    /** get user-specified labels */

    private String[] getLabelNames()
    {
        return getStringOptionList("VersionLabel");
    }

    /** Cache the labels */

    protected void preOperation() throws IOException
    {
        // A null list means no VersionLabel was given. One unknown name throws an IOException
        // quoting it, and the slots after it stay null.
        String[] labelNames = getLabelNames();
        if ( labelNames != null )
        {
            //
            // Resolve the labels to their label objects,
            // save them for later when we've created a new tip
            //
            //
            // Save them as Label objects for now,
            // it's easier to deal with problems
            // resolving the label names early on
            // than to defer them until processOneFile time
            //
            m_cachedLabels = new Label[labelNames.length];
            for ( int i = 0; i < labelNames.length; i++ )
            {
                Label label = findLabel(labelNames[i]);
                if ( label == null )
                {
                    throw new IOException("Label not found: \"" + labelNames[i] + "\"");
                } else
                {
                    m_cachedLabels[i] = label;
                }
            }
        } else
        {
            return;
        }
    }

    /** Apply all of the saved Labels in the Label array to the
    new revision in create mode */

    private void applyLabels(File newFile) throws IOException
    {
        if ( m_cachedLabels != null )
        {
            for ( int i = 0; i < m_cachedLabels.length; i++ )
            {
                Label label = m_cachedLabels[i];
                // Null slots are skipped.
                if ( label != null )
                {
                    //
                    // In this case, we're ADD-ing, so we don't
                    // have any existing labels on any items,
                    // so we can just create/attach the label
                    //
                    label.attachItem(newFile, newFile.getObjectID(), newFile.getCreatedTime(), false);
                    label.update();
                }
            }
        } else
        {
            return;
        }
    }

    void processLocalFile(Folder folder, String filename) throws IOException
    {
        // The local path comes from the folder's working path plus the bare file name.
        java.io.File localfile = new java.io.File(folder.getFilePath(filename));
        File serverFile = null;
        try
        {
            // Any failure while creating the server file object is rethrown as an IOException
            // carrying only the message.
            serverFile = new File(folder);
        } catch ( Exception ex )
        {
            throw new IOException(ex.getMessage());
        }
        serverFile.add(localfile, filename, getDescription(), getComment(), getRequestedLockStatus(), getAutoEOL(), true);
        String msg = filename + ": added";
        message(msg);
        // Must follow add: the labels need the object ID and created time that exist only once the
        // file is on the server.
        applyLabels(serverFile);
        // The local file's writable flag changes only when a lock option was given.
        fixLocalRW(localfile, getRequestedLockStatus());
    }

    void processNoFiles() throws IOException
    {
    }

    /**
     * Returns a suffix for a status message. It is "" when locktype is 3, or when neither ReadOnly
     * nor ReadWrite is set.
     */
    private String fixLocalRW(java.io.File localfile, int locktype) throws IOException
    {
        if ( locktype == 3 )
        {
            return "";
        } else
        {
            if ( getReadOnly() )
            {
                Platform.setFileWritable(localfile, false);
                return " (file set to read-only)";
            } else if ( getReadWrite() )
            {
                Platform.setFileWritable(localfile, true);
                return " (file set to read-write)";
            }
        }
        return "";
    }
}
