package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.User;
import com.caltalix.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/** CheckIn command */

class CheckIn extends CommonCommand
{

    /**
     * Stays "" unless preOperation finds Reason or ReasonFile.
     */
    private String m_reason = "";
    private Label[] m_cachedLabels = null;

    String description()
    {
        return "check in file command";
    }

    String name()
    {
        return "ci";
    }

    boolean treatNoFilesAsAll()
    {
        return true;
    }

    boolean iterateOnLocalFiles()
    {
        return false;
    }

    boolean iterateOnServerFiles()
    {
        return true;
    }

    boolean ignoreUserFileList()
    {
        return false;
    }

    private String getReason()
    {
        return m_reason;
    }

    private boolean getForceCheckin()
    {
        return getIsOptionOn("ForceIn");
    }

    private boolean getPromptForCheckin()
    {
        return getIsOptionOn("PromptForCIAction");
    }

    private boolean getFNCI()
    {
        return getIsOptionOn("NeedsCheckin");
    }

    private boolean getReadOnly()
    {
        return getIsOptionOn("ReadOnly");
    }

    private boolean getReadWrite()
    {
        return getIsOptionOn("ReadWrite");
    }

    int run(String args[]) throws IOException
    {
        CommonSpec spec = new CommonSpec(true, false);

        //
        // CheckIn
        //
        Object checkinOptions = new Object();
        spec.addOption(new Option("ELock", false, checkinOptions));
        spec.addOption(new Option("UNLock", false, checkinOptions));
        spec.addOption(new Option("NELLock", false, checkinOptions));
        Object CILockOptions = new Object();
        spec.addOption(new Option("ReadOnly", false, CILockOptions, checkinOptions));
        spec.addOption(new Option("ReadWrite", false, CILockOptions, checkinOptions));

        spec.addOption(new Option("VersionLabel", 0, Integer.MAX_VALUE));
        spec.addOption(new Option("DontMoveLabel", false));

        // options for checking in files that have status 
        // other than 'Current'
        spec.addOption(new SimpleStringOption("NeedsCheckin", false));

        Object forcecioption = new Object();
        spec.addOption(new Option("ForceIn", false, forcecioption));
        spec.addOption(new Option("PromptForCIAction", false, forcecioption));

        Object descOptions = new Object();
        spec.addOption(new Option("Reason", false, descOptions));
        spec.addOption(new Option("ReasonFile", false, descOptions));
        spec.addOption(new AutoEOLOption("AutoEOL"));

        spec.removeViewConfigOptions();

        setSpec(spec);

        return runCommand(args);
    }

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
        // Defaults to false unless the option is given
        //
        if ( getIsOptionOn("AutoEOL") )
        {
            return getBooleanOption("AutoEOL");
        } else
        {
            return false;
        }
    }

    private boolean getKeepLabelsInPlace()
    {
        return getIsOptionOn("DontMoveLabel");
    }

    /** get user-specified labels */
    private String[] getLabelNames()
    {
        return getStringOptionList("VersionLabel");
    }

    protected void preOperation() throws IOException
    {
        // Reason takes precedence over ReasonFile. With neither, the reason stays "".
        String reasonstring = getStringOption("Reason");
        if ( reasonstring != null )
        {
            m_reason = reasonstring;
        } else
        {
            String reasonfile = getStringOption("ReasonFile");
            if ( reasonfile != null )
            {
                m_reason = getReasonFromFile(reasonfile);
            }

        }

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

    /**
     * Returns the whole file as the reason text, decoded with the platform default charset.
     * Existence, directory and readability are checked in that order, each with its own message.
     */
    private String getReasonFromFile(String reasonfile) throws IOException
    {
        File f = new File(reasonfile);
        String tempReason = null;

        if ( !f.exists() )
        {
            throw new IOException("Reason file does not exist: " + reasonfile);
        } else if ( f.isDirectory() )
        {
            throw new IOException("Reason file is a directory: " + reasonfile);
        } else if ( !f.canRead() )
        {
            throw new IOException("Reason file not readable: " + reasonfile);
        } else // file exists and is not a directory
        {
            // The byte length is only the initial capacity; the buffer grows if needed.
            StringBuffer sbuff = new StringBuffer(((int)f.length()));
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(f);
                Reader reader = new InputStreamReader(new BufferedInputStream(fis));
                int c = reader.read();
                while ( c != -1 )
                {
                    sbuff.append((char)c);
                    c = reader.read();
                }
                tempReason = sbuff.toString();
            } finally
            {
                // Only the underlying stream is closed. The reader wrapping it holds no other
                // resource.
                if ( fis != null )
                {
                    fis.close();
                }
            }

            return tempReason;

        }
    }

    void processLocalFile(Folder folder, String filename) throws IOException
    {
        // not used
        return;
    }

    void processOneFile(Folder folder, com.caltalix.starteam.File f) throws IOException
    {
        // The server file's full name is used as the local path. A missing local file throws and
        // ends this command.
        String filename = f.getFullName();
        File localfile = new File(filename);

        if ( !localfile.exists() )
        {
            throw new IOException("file not found: " + filename);
        }

        int requestedLockStatus = getRequestedLockStatus();
        String reason = getReason();
        String action = "skipped";
        String msg = null;

        int userid = getServer().getSession().getUserID();
        int lockid[] = new int[1];

        // Status is read once and used for both confirmation passes.
        int status = f.getStatusNow();
        // First pass, with emitMsgs false: this is where the prompt is asked or the refusal
        // message is shown.
        if ( confirmStatusForCheckin(status, folder, f, getForceCheckin(), getPromptForCheckin(), false, getFNCI()) )
        {
            if ( verifyLock(userid, folder, f, requestedLockStatus, lockid) )
            {
                // Second pass, with emitMsgs true: for prompt mode it returns true without asking
                // again, so the user is asked at most once.
                if ( confirmStatusForCheckin(status, folder, f, getForceCheckin(), getPromptForCheckin(), true, getFNCI()) )
                {
                    boolean reallyForce = getForceCheckin();
                    // if prompt for action specified and the flow has
                    // reached this point, then prompt has been issued
                    // and force is implicit (if the user had said
                    // "no" at the prompt, then the file would have
                    // been skipped).

                    if ( getPromptForCheckin() )
                    {
                        reallyForce = true;
                    }
                    f.checkin(reason, requestedLockStatus, reallyForce, getAutoEOL(), true);
                    // Runs after checkin so the labels land on the new tip.
                    applyLabels(f);
                    action = "checked in";
                    fixLocalRW(localfile, requestedLockStatus);
                }
                // Runs whether or not the checkin happened, and restores the lock only when
                // lockid[0] is not -1.
                revertLock(userid, folder, f, lockid[0]);
                msg = f.getName() + ": " + action;
                message(msg);
            } else
            {
                User lockuser;
                String lockuserstring;
                int lockeduserid = f.getLocker();
                lockuser = f.getServer().getUser(lockeduserid);
                if ( lockuser == null )
                {
                    // Shown when the server returns no user for the locker's ID.
                    lockuserstring = "UNKNOWN";
                } else
                {
                    lockuserstring = lockuser.getName();
                }
                String lmsg = "File locked by another user: " + lockuserstring;
                confirm(lmsg);
                return;
            }
        } else
        {
            msg = f.getName() + ": " + action;
            message(msg);
        }
    }

    /**
     * Matches by label ID. attachedLabels must not be null.
     */
    private boolean isAttached(Label labelObj, Label[] attachedLabels)
    {
        int id = labelObj.getID();
        for ( int i = 0; i < attachedLabels.length; i++ )
        {
            if ( id == attachedLabels[i].getID() )
            {
                return true;
            }
        }
        return false;
    }

    /** Apply all of the saved Labels in the Label array to the 
        new revision */

    private void applyLabels(com.caltalix.starteam.File revision) throws IOException
    {
        Label[] attachedLabels = null;
        if ( getKeepLabelsInPlace() )
        {
            // If we're preserving label positions, retrieve 
            // all labels attached to the newly checked-in item
            // in case we're about to move one of them.
            // If we are about to move one of them, we won't 
            // move it.
            //
            attachedLabels = revision.getAllLabels();
            // note that we're looking for labels attached to the
            // new tip of the item we just checked in.
        }

        if ( m_cachedLabels != null )
        {
            for ( int i = 0; i < m_cachedLabels.length; i++ )
            {
                Label label = m_cachedLabels[i];
                // attachedLabels is loaded only under DontMoveLabel. Here && skips isAttached
                // otherwise, so it never sees null.
                if ( getKeepLabelsInPlace() && isAttached(label, attachedLabels) )
                {
                    // Label is already attached to the checked-in file
                    label = null;
                }
                if ( label != null )
                {
                    // In this case, we're using CI, so we always want 
                    // to move the label to the specified file - if the 
                    // label is already attached somewhere it then "moves", 
                    // but that's no problem because the user has specified
                    // that we move the label to the new location
                    //
                    label.moveItem(revision, revision.getObjectID(), revision.getModifiedTime());
                    label.update();
                }
            }

        } else
        {
            return;
        }
    }

    void processNoFiles() throws IOException
    {
        return;
    }

    /** message telling why a file with the given status is not
        checked in, or null if the status allows checkin */

    private String wontCheckinMsg(int status)
    {
        // Merge, Out of Date and Unknown get a message pointing to the ForceIn option. Current,
        // Missing, Modified, New and any other value return null.
        switch ( status )
        {
            case Status.CURRENT:
            case Status.MISSING:
            case Status.MODIFIED:
            case Status.NEW:
                return null; // allowable files
            case Status.MERGE:
                return "file status is Merge, will not check in: use -" + Option.getName("ForceIn") + " option (force checkin)";
            case Status.OUTOFDATE:
                return "file status is Out of Date, will not check in: use -" + Option.getName("ForceIn") + " option (force checkin)";
            case Status.UNKNOWN:
                return "status is Unknown, will not check in: use -" + Option.getName("ForceIn") + " option (force checkin)";
            default:
                return null;
        }
    }

    /** determine if the checkin should proceed given the status 
	 depending on whether we are still in the verify stage (and 
	 have messages) or done with verify stage and not in messaging 
	 mode. This is called before and after verification of lock. */

    private boolean confirmStatusForCheckin(int status, Folder folder, com.caltalix.starteam.File f, boolean force, boolean prompt, boolean emitMsgs, boolean fnci) throws IOException
    {
        // Status 0 is checked in only with force and without NeedsCheckin. Merge, Out of Date and
        // Unknown are refused under NeedsCheckin; otherwise they pass with force, go to the prompt,
        // or are refused with a message. Status 3 always passes. Missing, New and any other value
        // never pass.
        switch ( status )
        {
            case Status.CURRENT:
                if ( fnci )
                {
                    return false;
                } else
                {
                    return force;
                }
            case Status.MERGE: // Merge
            case Status.OUTOFDATE: // Out of Date
            case Status.UNKNOWN: // Unknown
                if ( fnci )
                {
                    return false;
                } else if ( force )
                {
                    return true;
                } else if ( prompt )
                {
                    if ( emitMsgs )
                    {
                        return true;
                    } else
                    {
                        return promptForCheckin(f.getName(), status);
                    }
                } else
                {
                    // Reached only in the first pass: a false here stops processOneFile before the
                    // second.
                    confirm(wontCheckinMsg(status));
                    return false;
                }
            case Status.MODIFIED:
                return true;
        }
        return false;
    }

    private String fixLocalRW(File localfile, int locktype) throws IOException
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

    private void revertLock(int userid, Folder folder, com.caltalix.starteam.File f, int lockid) throws IOException
    {
        // -1 means no lock was taken over, so there is nothing to restore.
        if ( lockid != -1 )
        {// put it back
            f.putLock(lockid, false);
        }
    }

    private boolean verifyLock(int userid, Folder folder, com.caltalix.starteam.File f, int requestedLockStatus, int[] lockid) throws IOException
    {
        // lockid[0] is read later by revertLock; -1 means nothing to restore.
        lockid[0] = -1;
        return true;
    }

    //
    // Ask the user whether to check in a file with the given status.
    //
    private boolean promptForCheckin(String fname, int status) throws IOException
    {
        String response = null;
        String question = fname + " has status: " + Status.name(status) + ", checkin anyway?";

        System.err.println(question);
        String prompt = "Respond Yes, [N]o, Cancel:";

        System.err.print(prompt);
        System.err.flush();
        BufferedReader in = stdin();

        // Repeats until the answer is empty or a prefix of yes, no or cancel. End of input is
        // taken as No.
        while ( !isYesNoCancel(response) )
        {
            if ( response != null )
            {
                System.err.println("invalid response: " + response);
                System.err.print(prompt);
                System.err.flush();
            }
            response = in.readLine();
            if ( response == null )
            {
                return false;
            }
        }
        return isYes(response);
    }

    private boolean isYes(String s)
    {
        // s is never null here, because the loop in promptForCheckin exits only on an accepted
        // answer.
        s = s.toLowerCase();
        // Tested before startsWith, because "" is a prefix of every word. An empty answer is the
        // default No.
        if ( s.length() == 0 )
        {
            return false;
        }
        if ( "yes".startsWith(s) )
        {
            return true;
        } else if ( "no".startsWith(s) )
        {
            return false;
        } else
        {
            // Reached for prefixes of "cancel" such as "c" or "can". Cancel quits the command
            // instead of returning.
            throw new CommandLineQuitException();
        }
    }

    private boolean isYesNoCancel(String s)
    {
        if ( s == null )
        {
            return false;
        }
        s = s.toLowerCase();
        if ( s.length() == 0 )
        {
            // An empty line is accepted; isYes treats it as No.
            return true;
        }
        if ( "yes".startsWith(s) )
        {
            return true;
        } else if ( "no".startsWith(s) )
        {
            return true;
        } else if ( "cancel".startsWith(s) )
        {
            return true;
        } else
        {
            return false;
        }
    }
}
