/*
 * Creates one label in the current view from options, without touching any files. Both iterate
 * methods return false and named files are ignored, so the work is done in processNoFiles, while
 * the per-file methods throw if reached. processNoFiles reads the name, description and as-of
 * time, then builds either a revision label or a label carrying the time and workflow flag, writes
 * it with update, and reports the result.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Creating a label.
 *
 */ 
class CreateLabel extends CommonCommand
{
    String description()
    {
        return "create new label";
    }

    String name()
    {
        return "label";
    }
    
    boolean treatNoFilesAsAll()
    {
        return false;
    }

    boolean iterateOnLocalFiles()
    {
        return false;
    }

    boolean iterateOnServerFiles()
    {
        return false;        
    }

    /**
     * Any files named on the command line are ignored; all work happens in processNoFiles.
     */
    boolean ignoreUserFileList()
    {
        // Yes, label ignores them
        return true;
    }
    
    int run(String[] args) throws IOException
    {
        // Both flags are false, so this spec is built with includeStatusFilter and includeForce
        // off; StatusFilter is also removed below.
        CommonSpec theSpec = new CommonSpec(false, false);
        Object labelKindGroup = new Object();
        // NewLabel is the only option here built with true as its second argument, as Project is
        // in CommonSpec.
        theSpec.addOption(new Option("NewLabel", true));
        theSpec.addOption(new TimeOption("LabelDate", false));
        theSpec.addOption(new Option("LabelDesc", false));
        // LabelWorkFlow and LabelRevision share one group object, so they form one option family.
        theSpec.addOption(new Option("LabelWorkFlow", false, labelKindGroup));
        theSpec.addOption(new Option("LabelRevision", false, labelKindGroup));
        // Recursion, root path, status filter and view configuration do not apply to creating a
        // label.
        theSpec.removeOption("Recurse");
        theSpec.removeOption("Rootpath");
        theSpec.removeOption("StatusFilter");
        theSpec.removeViewConfigOptions();
        setSpec(theSpec);
        
        return runCommand(args);
    }
    
    private String getLabelName() { return getStringOption("NewLabel"); }
    private String getDescription()
    {
        // A missing LabelDesc becomes "", so the Description message below never shows null.
        String desc = getStringOption("LabelDesc");
        if (desc == null)
            desc = "";
        return desc;
    }
    private boolean makeWorkFlowLabel() { return getIsOptionOn("LabelWorkFlow"); }
    private boolean makeRevisionLabel() { return getIsOptionOn("LabelRevision"); }
    /**
     * Uses the current time when LabelDate is absent or parses to null.
     */
    private OLEDate getLabelTime()
    {
        OLEDate result;
        if (getIsOptionOn("LabelDate"))
        {
            Date date = getTimeOption("LabelDate");
            if (date == null)
            {
                result = new OLEDate();
            }
            else
            {
                result = new OLEDate(date.getTime());
            }
        }
        else
        {
            result = new OLEDate();
        }
        return result;
    }

    void processLocalFile(Folder folder, String name) throws IOException
    {
        // Throws because this command iterates neither local nor server files.
        throw new RuntimeException("processLocalFile should not be called for label command");
    }

    void processOneFile(Folder folder, File file) throws IOException
    {
        throw new RuntimeException("processOneFile should not be called for label command");
    }

    void processNoFiles() throws IOException
    {
        Label newLabel = null;
        
        // Get info:
        String labelName = getLabelName();
        String labelDesc = getDescription();
        OLEDate labelTime = getLabelTime();
        
        // Create the label:
        if (!makeRevisionLabel())
        {
            // Any non-revision label, including a workflow label, gets the as-of time and the
            // workflow flag.
            newLabel = new Label(getView(), labelName, labelDesc, labelTime, makeWorkFlowLabel());
        }
        else
        {
            // A revision label is built from the view, name and description only; labelTime and
            // the workflow flag are not passed on this branch.
            newLabel = new Label(getView(), labelName, labelDesc);
        }

        // Write to database
        newLabel.update();
        
        // Generate message:
        message("Created new label: " + labelName);
        // Prints the time chosen by getLabelTime, formatted with the DateFormat SHORT and LONG
        // styles.
        message("As-of date: " + labelTime.localString(DateFormat.SHORT, DateFormat.LONG));
        message("Description: " + labelDesc);
    }
}
