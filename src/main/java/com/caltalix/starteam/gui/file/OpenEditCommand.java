package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.PropertyDisplayUtils;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens the working files of the selected files: Open launches each with the program the user's
 * options name for it, Edit opens it in the editor.
 */
public class OpenEditCommand extends ItemAction
{
    private final boolean open;

    /**
     * @param open true for Open, false for Edit
     */
    public OpenEditCommand(ItemListComponent list, boolean open)
    {
        super(list);
        this.open = open;
    }

    /**
     * Launches the working file of the file item.
     *
     * @exception IOException when the working file does not exist
     */
    public static void openFile(File fileItem, Component parent) throws IOException
    {
        PropertyDisplayUtils.launchFile(workingFile(fileItem), parent);
    }

    private static java.io.File workingFile(File fileItem) throws IOException
    {
        java.io.File working = new java.io.File(fileItem.getFullName());
        if (!working.exists())
            throw new FileNotFoundException(working.getPath());
        return working;
    }

    public boolean isApplicableTo(Item item)
    {
        return item instanceof File;
    }

    public boolean acceptsNoSelection()
    {
        return false;
    }

    public String getLabel()
    {
        return Res.getString(ResIDs.OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG);
    }

    /**
     * Files without a working file are skipped.
     */
    public boolean skipItem(Item item)
    {
        return !new java.io.File(((File) item).getFullName()).exists();
    }

    public boolean performOn(Item item, ItemListHost host) throws Exception
    {
        File file = (File) item;
        if (open)
            openFile(file, host.getItemDialog());
        else
            PropertyDisplayUtils.openInEditor(workingFile(file));
        return true;
    }

    public String getConfirmMessage()
    {
        return Res.getString(open ? ResIDs.OPEN_OPERATION_NAME : ResIDs.EDIT_OPERATION_NAME);
    }

    public String getItemText(Item item)
    {
        return ((File) item).getName();
    }

    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component parent)
    {
        super.performAction(selection, host, parent);
        return false;
    }
}
