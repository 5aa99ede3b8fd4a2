/*
 * Opens a comparison for one or two selected files, doing the work in performAction instead of per
 * item. With one file it diffs the local working copy against the server file, unless the file's
 * status code is 2 or 4. With two files it chooses between a local-to-local comparison, a
 * local-against-remote diff and a revision-to-revision diff, depending on which files are new.
 * isEnabled applies the same status test for a single file and accepts any two-item selection.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

public class DiffOperation extends ItemAction
{
    public DiffOperation(ItemListComponent listComponent, boolean readOnlyDiff)
    {
        super(listComponent);
        // The flag is passed to every diffAgainstRemote and diffRevisions call that this action
        // makes; it is not passed to compareFiles.
        this.readOnlyDiff = readOnlyDiff;
    }

    public boolean isApplicableTo(Item item)
    {
        // The per-item hooks isApplicableTo, skipItem and performOn report false, because
        // performAction handles the whole selection itself.
        return false;
    }

    public boolean acceptsNoSelection()
    {
        return true;
    }

    public boolean isEnabled(ItemSelection[] selection)
    {
        // Only a selection of one or two items can enable the action; zero or three or more items
        // disable it.
        if( selection.length == 1)
        {
            Item item = selection[0].getItem();
            if( item instanceof File )
            {
                File f = (File) item;
                int status;
                try
                {
                	status = f.getStatus();
                	// A single file with status 2 or 4 disables the action, matching the filter in
                	// performAction.
                	if( status == 2 || status == 4 )
                	{
                		return false;
                	}
					return true;
                }
				catch (IOException e)
				{
					// If the status cannot be read, the error is logged and the action stays
					// disabled instead of failing.
					Log.logError("problem getting file status", e);
					return false;
				}                
            }
        }
        else if( selection.length == 2 )
        {
            return true;
        }
        else
        {
            return false;
        }
        // This is reached when the single selected item is not a File.
        return false;
    }
    public boolean skipItem(Item item)
    {
        return false;
    }

    public String getLabel()
    {
        return EMPTY_STRING;
    }

    public boolean performOn(Item item, ItemListHost host)
    {
        return false;
    }

    public String getConfirmMessage()
    {
        return Res.getString(ResIDs.DIFF_OPERATION_NAME);
    }

    public String getItemText(Item item)
    {
        // The cast assumes every item passed here is a File.
        File file = (File) item;

        return file.getName();
    }

    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component parent)
    {
        if( selection.length == 1 )
        {
            Item item = selection[0].getItem();
            if( item instanceof File )
            {
                File selectedFile = (File) item;
                int status;
                try
                {
                	status = selectedFile.getStatus();

                    // With status 2 or 4 nothing happens and no message is shown.
                    if( status != 2 && status != 4 )
                    {
                        FileOperations.diffAgainstRemote(parent, new java.io.File(selectedFile.getFullName()), selectedFile, readOnlyDiff);
                    }
                }
				catch (IOException e)
				{
			        ErrorHandler.showError(parent, e);
			        return false;
				}
            }
        }
        else if( selection.length == 2)
        {
            // A pair that includes a non-File item is ignored silently.
            if( selection[0].getItem() instanceof File &&
                selection[1].getItem() instanceof File )
            {
            	File localFile1 = (File)selection[0].getItem();
            	File localFile2 = (File)selection[1].getItem();
                try
                {
                    // isNew decides the path. Two new files are compared as plain local files,
                    // with titles built from their full names. One new file is diffed against the
                    // other as the remote file. Otherwise, both revisions go to diffRevisions.
                    if( localFile1.isNew() && localFile2.isNew() )
                    {
                        // If they're both new, compare them as local files.
                        FileOperations.compareFiles(parent,
                                                    new java.io.File(localFile1.getFullName()),
                                                    Res.formatKey(ResIDs.DIFF_LOCAL_FILE_TITLE, new Object[]{localFile1.getFullName()}),
                                                    false,
                                                    new java.io.File(localFile2.getFullName()),
                                                    Res.formatKey(ResIDs.DIFF_LOCAL_FILE_TITLE, new Object[]{localFile2.getFullName()}),
                                                    false);
                    }
                    else if( localFile1.isNew() )
                    {
                        // If just the first one is local, pass the other one as the remote file.
                        FileOperations.diffAgainstRemote(parent,
                                                         new java.io.File(localFile1.getFullName()),
                                                         localFile2, readOnlyDiff);
                    }
                    else if( localFile2.isNew() )
                    {
                        // If just the second one is local, pass the first one as the remote file.
                        FileOperations.diffAgainstRemote(parent,
                                                         new java.io.File(localFile2.getFullName()),
                                                         localFile1, readOnlyDiff);
                    }
                    else
                    {
                        // Neither one is local, so call the comparison as usual.
                        FileOperations.diffRevisions(parent, 
                        							 localFile1, 
                        							 localFile2, readOnlyDiff);
                    }
                }
                catch (IOException e)
                {
                    if( e instanceof IOException )
                    {
                        // The warning is parented to the window of the host's item dialog, not to
                        // the parent argument.
                        JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) host.getItemDialog()),
                                                       Res.getString(ResIDs.DIFF_CANNOT_FIND_FILE_WARNING_MSG) ,
                                                       ProductName.getProductName(),
                                                       JOptionPane.WARNING_MESSAGE );
                    }
                    else
                    {
                        ErrorHandler.showError(parent, e);
                    }
                }
            }
        }
        // Every path returns false, whether or not a diff was opened.
        return false;
    }
    private static final String EMPTY_STRING = "";
    private boolean readOnlyDiff = false;

}
