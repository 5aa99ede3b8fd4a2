/*
 * Moves one or more named labels onto a chosen revision of each server file in the selected
 * folders. run declares the options and hands control to runCommand; preOperation then resolves
 * every label name up front, failing with an IOException on the first unknown name, and stores the
 * results in the two fields. processOneFile later reads those fields, picks the revision by date,
 * view version or reference label, or else uses the file itself, and moves each cached label onto
 * it. Local files are not walked, so processLocalFile does nothing.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/** Label command */

class ApplyLabel extends CommonCommand
{

    /**
     * Labels to move, in command-line order; stays null when no ApplyLabel names were returned, in
     * which case applyLabels does nothing.
     */
    private Label[] m_cachedLabels = null;
    /**
     * Reference label whose attached revision is the target; set only by preOperation and only
     * when VersionLabel is given.
     */
    private Label m_applyToLabel = null;

    String description()
    {
        return "apply labels command";
    }

    String name()
    {
        return "apply-label";
    }

    boolean treatNoFilesAsAll()
    {
        return true;
    }

    boolean iterateOnLocalFiles()
    {
        return false;
    }

    /**
     * Server-side iteration is what routes each file through processOneFile rather than
     * processLocalFile.
     */
    boolean iterateOnServerFiles()
    {
        return true;
    }

    boolean ignoreUserFileList()
    {
        return false;
    }

    int run(String args[]) throws IOException
    {
        CommonSpec spec = new CommonSpec(true, false);

        //
        // Apply Label
        //
        // Set one and only one of revdate, revnumber or
        // reflabel options
        Object labelApplyToOptions = new Object();
        // All three selectors share labelApplyToOptions; with none of them set the labels go onto
        // the file object passed in, as applyToTip reports.
        spec.addOption(new PositiveIntegerOption("VersionNumber", false, false, labelApplyToOptions));
        spec.addOption(new TimeOption("VersionDate", false, labelApplyToOptions));
        spec.addOption(new Option("VersionLabel", false, labelApplyToOptions));
        // Holds the names of the labels to move; preOperation reads them through getLabelNames.
        spec.addOption(new Option("ApplyLabel", 1, Integer.MAX_VALUE));

        spec.removeOption("Rootpath");
        spec.removeViewConfigOptions();
        setSpec(spec);

        return runCommand(args);
    }

    private boolean applyToTip()
    {
        return !applyToTime() && !applyToViewVersion() && !applyToLabel();
    }

    private boolean applyToTime()
    {
        return getIsOptionOn("VersionDate");
    }

    private boolean applyToViewVersion()
    {
        return getIsOptionOn("VersionNumber");
    }

    private boolean applyToLabel()
    {
        return getIsOptionOn("VersionLabel");
    }

    private OLEDate getApplyToDate()
    {
        if ( getIsOptionOn("VersionDate") )
        {
            return new OLEDate(getTimeOption("VersionDate").getTime());
        } else
        {
            return null;
        }
    }

    private int getApplyToVersion()
    {
        if ( getIsOptionOn("VersionNumber") )
        {
            return getIntegerOption("VersionNumber");
        } else
        {
            // -1 is only a placeholder; processOneFile calls this only after applyToViewVersion is
            // true.
            return -1;
        }
    }

    private String getApplyToLabelName()
    {
        if ( getIsOptionOn("VersionLabel") )
        {
            return getStringOption("VersionLabel");
        } else
        {
            return null;
        }
    }

    private Label getApplyToLabel()
    {
        return m_applyToLabel;
    }

    private String[] getLabelNames()
    {
        return getStringOptionList("ApplyLabel");
    }

    protected void preOperation() throws IOException
    {
        String[] labelNames = getLabelNames();
        String applyToLabelName = getApplyToLabelName();
        if ( applyToLabelName != null )
        {
            // Resolved here rather than per file so a bad reference name stops the command before
            // any label is moved.
            m_applyToLabel = findLabel(applyToLabelName);
            if ( m_applyToLabel == null )
            {
                throw new IOException("Label not found: " + applyToLabelName);
            }
        }
        if ( labelNames != null )
        {
            //
            // Resolve the labels to their label objects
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

    void processLocalFile(Folder folder, String filename) throws IOException
    {
        return;
    }

    void processOneFile(Folder folder, File f) throws IOException
    {
        f.getFullName();
        String shortfilename = f.getName();
        String status = "skipped";
        File actualFile = f;

        if ( applyToTime() )
        {
            // A null from any of these lookups leaves the file unlabeled and reported as skipped.
            actualFile = (File)f.getFromHistoryByDate(new OLEDate(getApplyToDate()));
        } else if ( applyToViewVersion() )
        {
            actualFile = (File)f.getFromHistoryByVersion(getApplyToVersion());
        } else if ( applyToLabel() )
        {
            // Depends on preOperation having set m_applyToLabel; called before it, getApplyToLabel
            // returns null and this line throws NullPointerException.
            actualFile = (File)f.getFromHistoryByLabelID(getApplyToLabel().getID());
        }

        if ( actualFile != null )
        {
            applyLabels(actualFile);
            // Reported as labeled even when m_cachedLabels is null and nothing was moved.
            status = "labeled";
        }

        String statusOut = shortfilename + ": " + status;
        message(statusOut);
    }

    void processNoFiles() throws IOException
    {
        return;
    }

    /** Move all of the saved Labels in the Label array to the 
        given revision */

    private void applyLabels(File revision) throws IOException
    {
        if ( m_cachedLabels != null )
        {
            for ( int i = 0; i < m_cachedLabels.length; i++ )
            {
                Label label = m_cachedLabels[i];
                if ( label != null )
                {
                    // In this case, we're using LA, so we always want 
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

}
