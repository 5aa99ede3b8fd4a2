// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

/** A view of the deleted items of a view (as of a time). */
public class RecycleBin extends View {
    private boolean deletedFolders = true, deletedItems = true, activeItems;
    private DateTime asOf;

    RecycleBin(View view) { super(view.getServer(), view.rec()); }

    public boolean getIncludeDeletedFolders() { return deletedFolders; }
    public void setIncludeDeletedFolders(boolean b) { deletedFolders = b; }
    public boolean getIncludeDeletedItems() { return deletedItems; }
    public void setIncludeDeletedItems(boolean b) { deletedItems = b; }
    public boolean getIncludeActiveItems() { return activeItems; }
    public void setIncludeActiveItems(boolean b) { activeItems = b; }
    public DateTime getDeletedAsOf() { return asOf; }
    public void setDeletedAsOf(DateTime t) { asOf = t; }

    /** Deleted items are found here too, as the settings ask. */
    public Item findItem(Item.Type type, int id) {
        Repository.Rec r = getServer().repo().find(Repository.ITEM, id);
        if (r == null || r.num("ViewID") != getID() || type != null && !type.getName().equals(r.get("ItemType"))) return null;
        boolean folder = "Folder".equals(r.get("ItemType"));
        if (!r.flag("Deleted")) return activeItems ? Item.of(getServer(), r) : null;
        if (asOf != null && r.lng("DeletedTime") < asOf.toJavaMsec()) return null;
        return (folder ? deletedFolders : deletedItems) ? Item.of(getServer(), r) : null;
    }
}
