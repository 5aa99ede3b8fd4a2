package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Type;

/**
 * Rights model of a folder: its own ACL, and for each item type the rights it gives on the
 * items of that type inside it (its container-level ACL, filed under the type's name). Built
 * from a type alone, it is that type's category in the folder's dialog.
 */
public class ItemRightsModel extends AccessRightsModel3
{
    private Folder folder;

    public ItemRightsModel(Folder folder)
    {
        super(folder);
        this.folder = folder;
    }

    public ItemRightsModel(Type type)
    {
        super(type);
    }

    public AclEntry[] getEntries(String typeName)
    {
        return folder.getContainerLevelACL(typeName);
    }

    public void setEntriesFor(AclEntry[] entries, String typeName)
    {
        folder.setContainerLevelACL(entries, typeName);
    }
}
