package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;

/**
 * Moves the status information of the selected files to this client's status store (File
 * upgradeSyncInfo). Files not yet in the view are skipped.
 */
public class UpgradeSyncCommand extends ItemAction
{
    public UpgradeSyncCommand(ItemListComponent list)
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

    public boolean skipItem(Item item)
    {
        return item.isNew();
    }

    public String getLabel()
    {
        return Res.getString(ResIDs.UPDATE_STATUS_SKIPPED_MESSAGE);
    }

    public boolean performOn(Item item, ItemListHost host) throws Exception
    {
        return ((File) item).upgradeSyncInfo();
    }

    public String getConfirmMessage()
    {
        return Res.getString(ResIDs.UPDATE_STATUS_OPERATION_NAME);
    }

    public String getItemText(Item item)
    {
        return ((File) item).getName();
    }
}
