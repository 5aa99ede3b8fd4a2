/*
 * Works out the status again for the selected files that are already in the view. performAction
 * first shows a dialog holding a CompareModePanel and, only after OK, hands the selection to the
 * inherited ItemAction.performAction. performOn gives that same panel to
 * FileOperations.applyStatusUpdate for each file, so the user's compare choice reaches every file
 * through the comparePanel field. performOn therefore needs performAction to have set that field
 * first.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Works out again the status of the selected files, comparing each working file by checksum or
 * by full contents as the user chooses.
 */
public class UpdateStatusCommand extends ItemAction
{
    /**
     * This is null until performAction first runs. Each run replaces it with a new panel, so a
     * choice made in one run does not carry over to the next.
     */
    private CompareModePanel comparePanel = null;

    public UpdateStatusCommand(ItemListComponent list)
    {
        super(list);
    }

    public boolean isApplicableTo(Item item)
    {
        return !item.isNew();
    }

    public boolean acceptsNoSelection()
    {
        return false;
    }

    /**
     * A new item is both not applicable and skipped, so it is left out whichever check the caller
     * uses.
     */
    public boolean skipItem(Item item)
    {
        return item.isNew();
    }

    public String getLabel()
    {
        return Res.getString(ResIDs.UPDATE_STATUS_SKIPPED_MSG);
    }

    public boolean performOn(Item item, ItemListHost host) throws Exception
    {
        // The cast assumes each item is a File.
        return FileOperations.applyStatusUpdate(comparePanel, (File) item);
    }

    public String getConfirmMessage()
    {
        return Res.getString(ResIDs.UPDATE_STATUS_OPERATION);
    }

    public String getItemText(Item item)
    {
        return ((File) item).getName();
    }

    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component parent)
    {
        // An empty selection returns before any dialog is shown.
        if (selection.length == 0)
            return false;
        comparePanel = new CompareModePanel(true);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(comparePanel, BorderLayout.CENTER);
        OkCancelDialog dialog = OkCancelDialog.createFor(parent, getConfirmMessage(), true);
        dialog.addContentPanel(panel);
        dialog.show();
        // On Cancel nothing is updated, although the field already holds the new, unused panel.
        if (!dialog.isAccepted())
            return false;
        return super.performAction(selection, host, parent);
    }
}
