/*
 * Implements the dsc command, which sets the description of files of a view on the server. run
 * adds the Desc option to the common spec, removes Rootpath and the view-configuration options,
 * and hands control to runCommand. For each server file, processOneFile stores the Desc value on
 * the file, calls update and reports the result. Local-file handling and the no-files case throw a
 * RuntimeException if ever reached.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;

import java.io.IOException;

/**
 * The "dsc" command.
 *
 */ 
class Description extends CommonCommand
{
    String description()
    {
        return "set file description";
    }

    String name()
    {
        return "dsc";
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
    
    int run(String[] args) throws IOException
    {
        CommonSpec theSpec = new CommonSpec(true, false);
        // Desc is added with the flag true, unlike most common options, and getDescription reads
        // it back for every file.
        theSpec.addOption(new Option("Desc", true));
        theSpec.removeOption("Rootpath");
        theSpec.removeViewConfigOptions();
        setSpec(theSpec);

        return runCommand(args);
    }

    /**
     * Reads the option again on each call instead of caching it in a field.
     */
    private String getDescription() { return getStringOption("Desc"); }
    
    void processLocalFile(Folder folder, String name) throws IOException
    {
        throw new RuntimeException("processLocalFile should not be called for dsc command");
    }

    void processOneFile(Folder folder, File file) throws IOException
    {
        // The description is set locally first, and update then sends it; the message is printed
        // only if neither call throws.
        file.setDescription(getDescription());
        file.update();
        message(file.getName() + ": description set");
    }

    void processNoFiles() throws IOException
    {
        throw new RuntimeException("processNoFiles should not be called for dsc command");
    }
}
