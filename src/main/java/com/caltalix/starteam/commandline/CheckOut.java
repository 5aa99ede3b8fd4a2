/*
 * Implements the co command, which checks out files of a view from the server. run builds the
 * option spec, with lock, read-only/read-write, version, force and prompt options, then hands
 * control to runCommand. preOperation resolves any -VersionLabel label and copies every option
 * into fields, and processOneFile reads only those cached fields for each file. For each file,
 * confirmStatusForCheckout decides from its status and the flags whether to check out, possibly
 * asking on stderr and stdin. processOneFile then checks out by date, version number, label or
 * tip, in that order of precedence, and fixLocalRW may adjust local writability after a successful
 * checkout.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Status;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;

/**
 * The "checkout" command.
 *
 */ 
class CheckOut extends CommonCommand
{
    // Cached options:
    private Label m_label = null;
    /**
     * Taken from the Desc option, or the empty string when that option gives null, so
     * getDescription never returns null.
     */
    private String  m_description;
    private boolean m_forceCO;
    private boolean m_promptCO;
    private boolean m_FNCO;
	private boolean m_timeStampNow;
    private boolean m_readOnly = false;
    private boolean m_readWrite = false;	
    private boolean m_updateStatus;
	private boolean m_eol;
    /**
     * Default 3 means no lock option was given; fixLocalRW uses that value to decide whether to
     * touch writability.
     */
    private int     m_lockStatus;
    /**
     * Stays -1 unless -VersionNumber is on.
     */
    private int     m_requestedVersion;
    /**
     * Stays null unless -VersionDate is on; built from the option's time in milliseconds.
     */
    private OLEDate m_date;
    /**
     * These three flags select the checkout path in processOneFile; when all are false, the tip is
     * checked out.
     */
    private boolean m_checkouttime;
    private boolean m_checkoutversion;
    private boolean m_checkoutlabel;

    String description()
    {
        return "check out file command";
    }

    String name()
    {
        return "co";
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

    int run(String[] args) throws IOException
    {
        CommandLineSpec theSpec = new CommonSpec(true, false);
        // An option passed the same group object joins that group; ReadOnly and ReadWrite are
        // passed both roRWGroup and lockGroup.
        Object lockGroup = new Object();
        Object roRWGroup = new Object();
        Object versionGroup = new Object();

        theSpec.addOption(new Option("ELock", false, lockGroup));
        theSpec.addOption(new Option("UNLock", false, lockGroup));
        theSpec.addOption(new Option("NELLock", false, lockGroup));
        theSpec.addOption(new Option("ReadOnly", false, roRWGroup, lockGroup));
        theSpec.addOption(new Option("ReadWrite", false, roRWGroup, lockGroup));
        // Only this version option parses a positive integer, which cacheOptions reads with
        // getIntegerOption.
        theSpec.addOption(new PositiveIntegerOption("VersionNumber", false, false, versionGroup));
        theSpec.addOption(new TimeOption("VersionDate", false, versionGroup));
        theSpec.addOption(new Option("VersionLabel", false, versionGroup));
        // Only its presence is read, through getIsOptionOn, as the flag that limits checkout to
        // files that need it.
        theSpec.addOption(new SimpleStringOption("NeedsCheckout", false));
        Object forceGroup = new Object();
        theSpec.addOption(new Option("ForceOut", false, forceGroup));
        theSpec.addOption(new Option("PromptForCOAction", false, forceGroup));
        theSpec.addOption(new Option("TimeStamp", false));
        theSpec.addOption(new AutoEOLOption("AutoEOL"));
        theSpec.addOption(new Option("NoStatusUpdate", false));

        setSpec(theSpec);

        return runCommand(args);
    }

    /**
     * Looks up the label before caching the options, so an unknown label name stops with an
     * IOException and m_label is left null.
     */
    protected void preOperation() throws IOException
    {
        // If VersionLabel option, cache the Label object:
        if (getIsOptionOn("VersionLabel"))
        {
            String labelName = getStringOption("VersionLabel");
            Label label = findLabel(labelName);
            if (label == null)
                throw new IOException("Label not found: \"" + labelName + "\"");
            m_label = label;
        }
            
        // Cache all options:
        cacheOptions();
    }

    private void cacheOptions()
    {
        m_description =         getStringOption("Desc");
		if (m_description==null)
			m_description = "";
        m_forceCO =             getIsOptionOn("ForceOut");
        m_promptCO =            getIsOptionOn("PromptForCOAction");
        m_FNCO =                getIsOptionOn("NeedsCheckout");
        m_timeStampNow =        getIsOptionOn("TimeStamp");
        m_readOnly =            getIsOptionOn("ReadOnly");
        m_readWrite =           getIsOptionOn("ReadWrite");
        // The option turns status updates off, so the flag is stored inverted: absent means true.
        m_updateStatus =        !getIsOptionOn("NoStatusUpdate");
		m_eol =					false;
		// AutoEOL contributes its boolean value only when the option is on; otherwise the flag
		// stays false.
		if (getIsOptionOn("AutoEOL"))
			m_eol = getBooleanOption("AutoEOL");

        // Default lock status, overridden by the lock options:
        m_lockStatus = 3;
        // The checks run in order, so if several lock options were on, the later one wins: NELLock
        // over UNLock over ELock.
        if (getIsOptionOn("ELock"))
            m_lockStatus = 1;
        if (getIsOptionOn("UNLock"))
            m_lockStatus = 0;
        if (getIsOptionOn("NELLock"))
            m_lockStatus = 2;

        // Get requested version (only used in case of checkout by version):
        // (set to -1 otherwise)
        m_requestedVersion = -1;
        if (getIsOptionOn("VersionNumber"))
            m_requestedVersion = getIntegerOption("VersionNumber");
        
        // Get OLEDate of version (only used in case of backdated checkout):
        // (set to null otherwise)
        m_date = null;
        if (getIsOptionOn("VersionDate"))
        {
            Date dateObj = getTimeOption("VersionDate");
            // The Date is passed to OLEDate as milliseconds since the epoch.
            m_date = new OLEDate(dateObj.getTime());
        }
        
        m_checkouttime = getIsOptionOn("VersionDate");
        m_checkoutversion = getIsOptionOn("VersionNumber");
        m_checkoutlabel = getIsOptionOn("VersionLabel");
    }
    
    String getDescription() { return m_description; }    
    private boolean getForceCheckout() { return m_forceCO; }
    private boolean getPromptForCheckout() { return m_promptCO; }
    private boolean getFNCO() { return m_FNCO; }
	private boolean getTimeStampNow() { return m_timeStampNow; }
    private boolean getReadOnly() { return m_readOnly; }
    private boolean getReadWrite() { return m_readWrite; }
    private boolean getUpdateStatus() { return m_updateStatus; }
	private boolean getAutoEOL() { return m_eol; }
    private int getRequestedLockStatus() { return m_lockStatus; }
    private int getRequestedVersion() { return m_requestedVersion; }
    private OLEDate getCheckoutDate() { return m_date; }
    private boolean checkoutTime() { return m_checkouttime; }
    private boolean checkoutViewVersion() { return m_checkoutversion; }
    private boolean checkoutLabel() { return m_checkoutlabel; }
    /**
     * True only when none of the date, version or label options is on.
     */
    private boolean checkoutTip() { return !checkoutTime() && !checkoutViewVersion() && !checkoutLabel(); }
    
    boolean ignoreUserFileList()
    {
		return false;
    }
    
    /**
     * A file found only locally is reported and never checked out.
     */
    void processLocalFile(com.caltalix.starteam.Folder folder, String name) throws IOException
    {
        message(name + ": file not in view");
    }

    /**
     * Each file is first checked by status; a skipped file gets no checkout and no writability
     * change. The tip is requested only when wantsTip holds, and that same flag lets
     * confirmStatusForCheckout refuse a Current file unless checkout is forced.
     */
    void processOneFile(com.caltalix.starteam.Folder folder, com.caltalix.starteam.File file) throws IOException
    {
        // Cache the File's fullname:
        String fullName = file.getFullName();

        // Create a java.io.File object for adjusting local writability:
        java.io.File javaFile = new java.io.File(fullName);

        // Cache info:
        String name = file.getName();
        int requestedLockStatus = getRequestedLockStatus();
        boolean wantsTip = checkoutTip();
        
        // Skip the file unless its status allows a checkout:
        boolean doCheckout = confirmStatusForCheckout(folder, file, getForceCheckout(),
                                                      getPromptForCheckout(),
                                                      getFNCO(), wantsTip);
        if (!doCheckout)
        {
            message(name + ": skipped");
            return;
        }

        // Actually perform the checkout:
        boolean checkoutSuccess = true;
		boolean updateStatus = getUpdateStatus();
        // Precedence is date, then version number, then label, then tip; the first option that is
        // on decides the call.
        if (checkoutTime())
        {
            checkoutSuccess =
                file.checkoutByDate(null,
                                     new OLEDate(getCheckoutDate()),
                                     requestedLockStatus,
                                     getTimeStampNow(), getAutoEOL(), updateStatus);
        }
        else if (checkoutViewVersion())
        {
            checkoutSuccess =
                file.checkoutByVersion(null,
                                        getRequestedVersion(),
                                        requestedLockStatus,
                                        getTimeStampNow(), getAutoEOL(), updateStatus);
        }
        else if (checkoutLabel())
        {
            // m_label is non-null here because preOperation set it whenever VersionLabel is on.
            checkoutSuccess =
                file.checkoutByLabelID(null, m_label.getID(),
                                        requestedLockStatus,
                                        getTimeStampNow(), getAutoEOL(), updateStatus);
        }
        else // checkout tip
        {
            // The tip checkout's result is not assigned, so checkoutSuccess keeps its initial true
            // on this path.
            file.checkout(requestedLockStatus, getTimeStampNow(), getAutoEOL(), updateStatus);
        }
        
        if (checkoutSuccess)
        {
            // Report:
            message(name + ": checked out");

            // Final steps after successful checkout:
            fixLocalRW(javaFile, requestedLockStatus);
        }
        else
        {
            message(name + ": skipped");
        }
    }

    /**
     * Writability changes only when requestedLockStatus is not the default 3. For example, with
     * -ELock and -ReadOnly, the status is 1 and the file is set read-only. With -ReadOnly alone,
     * the status stays 3 and the file is left as is. The returned text is empty when nothing
     * changed.
     */
    private String fixLocalRW(java.io.File javaFile, int requestedLockStatus) throws IOException
    {
        String message = null; 

        // Writability is only adjusted when a lock option other than the default was used:
        if (requestedLockStatus != 3)
        {
            if (getReadOnly())
            {
                Platform.setFileWritable(javaFile, false);
                message = " (file set to read-only)";
            }
            else if (getReadWrite())
            {
                Platform.setFileWritable(javaFile, true);
                message = " (file set to read-write)";
            }
            else
            {
                // Leave writability exactly as OS set it:
                message = "";
            }
        }
        else
        {
            message = "";
        }
        return message;
    }

    void processNoFiles()
    {
        // Do nothing
    }

    /**
     * Gives the refusal text for Merge, Modified and Unknown; every other status maps to null.
     * confirmStatusForCheckout calls it only for those three.
     */
    private String wontCheckoutMsg(int status)
    {
        switch(status)
        {
            case Status.CURRENT:
            case Status.MISSING:
            case Status.NEW:
            case Status.OUTOFDATE:
                return null;
            case Status.MERGE:
                return "file status is Merge, will not check out. Use -" + Option.getName("ForceOut") +  " option to force checkout.";
            case Status.MODIFIED:
                return "file status is Modified, will not check out. Use -" + Option.getName("ForceOut") +  " option to force checkout.";
            case Status.UNKNOWN:
                return "file status is Unknown, will not check out. Use -" + Option.getName("ForceOut") +  " option to force checkout.";
            default:
                return null;
        }
    }
    
    /**
     * For a Current file checked out at the tip with no flags, this returns false, so
     * processOneFile prints "skipped"; with -ForceOut it returns true. For a Current file with
     * -VersionDate, it returns true.
     */
    boolean confirmStatusForCheckout(com.caltalix.starteam.Folder folder,
                                     com.caltalix.starteam.File file,
                                     boolean force,
                                     boolean promptPlease,
                                     boolean needsCheckoutOnly,
                                     boolean checkoutTip) throws IOException 
    {
        // Method analyzes the status and returns true if we should
        // check out the file, or false if we should not.
        
        // Cache status code:
        int status = file.getStatus();
        
        switch (status)
        {
            case Status.CURRENT:
            {
                // With -NeedsCheckout, a Current file is never taken, even when forced.
                if (needsCheckoutOnly)
                    return false;
                
                // Else, if we're trying to check out tip, then return
                // true only if force is on:
                if (checkoutTip)
                    return force;
                
                // Else, for all other checkout by dates or labels:
                else
                    return true;
            }

            // Missing and Out of Date are always checked out, regardless of any flag.
            case Status.MISSING:
            // Missing and Out of Date pass even with -NeedsCheckout, because the flag is not
            // tested here.
            case Status.OUTOFDATE:
            {
                return true;
            }

            case Status.MERGE:
            case Status.MODIFIED:
            case Status.UNKNOWN:
            {
                // -NeedsCheckout is tested before force, so together they still skip a Merge,
                // Modified or Unknown file.
                if (needsCheckoutOnly)
                    return false;
                
                // Return true if force checkout:
                if (force)
                    return true;
                
                // If -PromptForCOAction option, prompt the user
                if (promptPlease)
                    return promptForCheckout(file.getName(), status);

                // Else, display rationale message:
                confirm(wontCheckoutMsg(status));
                // Reached only without force or prompt; the reason is shown through confirm and
                // the file is skipped.
                return false;
            }

            // Covers New and any other status, none of which is checked out.
            default:
            {
                // Will not replace
                return false;
            }
        }
    }
    
    /**
     * Asks on stderr and reads stdin until the answer is a prefix of yes, no or cancel, or empty,
     * or input ends. An empty answer or end of input means No; Cancel ends the command.
     */
    private boolean promptForCheckout(String name, int status) throws IOException
    {
        // The question and prompt go to stderr, keeping stdout for the per-file messages.
        String question = name + " has status: " + Status.name(status) + "," + " checkout anyway?";
        System.err.println(question);

        String prompt = new String("Respond Yes, [N]o, Cancel:");
        System.err.print(prompt);
        System.err.flush();

        BufferedReader read = stdin();
        String answer = null;
        // answer starts null, so the first pass reads a line without printing "invalid response".
        while (!isYesNoCancel(answer) )
        {
            if (answer != null)
            {
                System.err.println(new StringBuffer("invalid response: ").append(answer).toString());
                System.err.print(prompt);
                System.err.flush();
            }

            answer = read.readLine();
            // End of input counts as No, so the file is skipped instead of the loop running
            // forever.
            if (answer == null)
                return false;
        }

        // Reached only with an empty string or a prefix of yes, no or cancel. For example, "Y"
        // gives true, "n" gives false and "ca" makes isYes throw CommandLineQuitException.
        return isYes(answer);
    }
    
    private boolean isYes(String str)
    {
        str = str.toLowerCase();
        
        // The empty case must come first, since "yes".startsWith("") is true and would otherwise
        // count an empty answer as Yes.
        if (str.length() == 0)
            return false;
        
        // Matching is by prefix, case-insensitive: "ye" is Yes, while "yess" never gets here
        // because isYesNoCancel rejects it. Anything left after yes and no is a prefix of cancel.
        if ("yes".startsWith(str))
            return true;
        else if ("no".startsWith(str))
            return false;
        else
            throw new CommandLineQuitException();
    }
    
    /**
     * Accepts null as invalid, and accepts the empty string and any case-insensitive prefix of
     * yes, no or cancel. Note that "" matches as empty before the prefix checks.
     */
    private boolean isYesNoCancel(String str)
    {
        if (str == null)
            return false;
        
        str = str.toLowerCase();
        
        if (str.length() == 0)
            return true;
        
        if ("yes".startsWith(str))
        {
            return true;
        }
        else if ("no".startsWith(str))
        {
            return true;
        }
        else if ("cancel".startsWith(str))
        {
            return true;
        }
        
        return false;
    }
}
