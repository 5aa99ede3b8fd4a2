// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderUpdateEvent;
import com.starteam.events.FolderUpdateListener;
import com.starteam.events.ItemUpdateEvent;
import com.starteam.events.ItemUpdateListener;

import java.util.ArrayList;
import java.util.List;

/** Compares two configurations of a view and reports each item that differs to its listeners. */
public class ViewConfigurationDiffer {
    private final View view;
    private final List<FolderUpdateListener> folderListeners = new ArrayList<FolderUpdateListener>();
    private final List<Object[]> itemListeners = new ArrayList<Object[]>();

    public ViewConfigurationDiffer(View view) { this.view = view; }

    public void addFolderUpdateListener(FolderUpdateListener l) { folderListeners.add(l); }
    public void removeFolderUpdateListener(FolderUpdateListener l) { folderListeners.remove(l); }
    public void addItemUpdateListener(ItemUpdateListener l, Item.Type type) { itemListeners.add(new Object[] {l, type}); }
    public void removeItemUpdateListener(ItemUpdateListener l, Item.Type type) {
        for (int i = itemListeners.size() - 1; i >= 0; i--) if (itemListeners.get(i)[0] == l) itemListeners.remove(i);
    }
    /**
     * These bodies are empty in this stub, so no required property is recorded and the comparison
     * does not depend on them, unlike the StarTeam SDK, where they name the properties the differ
     * loads for the items it compares.
     */
    public void addRequiredProperty(Item.Type type, Property p) { }
    public void addRequiredProperties(Item.Type type, PropertyCollection props) { }
    public void setAllPropertiesRequired(Item.Type type) { }
    public void close() { folderListeners.clear(); itemListeners.clear(); }

    /** Reports items added, removed or changed from the base configuration to the target one. */
    public void compare(ViewConfiguration base, ViewConfiguration target) {
        Server server = view.getServer();
        for (Repository.Rec r : server.repo().select(Repository.ITEM, "ViewID", Integer.valueOf(view.getID()))) {
            Item tip = Item.of(server, r);
            Item before = base.select(tip), after = target.select(tip);
            if (before != null && deletedAt(r, base)) before = null;
            if (after != null && deletedAt(r, target)) after = null;
            if (before == null && after == null) continue;
            int action = before == null ? Repository.ADDED : after == null ? Repository.REMOVED
                    : before.getRevisionNumber() != after.getRevisionNumber() ? Repository.CHANGED : 0;
            if (action != 0) fire(r, before, after, action);
        }
    }

    private static boolean deletedAt(Repository.Rec r, ViewConfiguration c) {
        return r.flag("Deleted") && r.lng("DeletedTime") <= c.timeOf(null);
    }

    private void fire(Repository.Rec r, Item before, Item after, int action) {
        if ("Folder".equals(r.get("ItemType"))) {
            FolderUpdateEvent e = new FolderUpdateEvent(this, (Folder) before, (Folder) after);
            for (FolderUpdateListener l : new ArrayList<FolderUpdateListener>(folderListeners)) {
                if (action == Repository.ADDED) l.folderAdded(e); else if (action == Repository.REMOVED) l.folderRemoved(e); else l.folderChanged(e);
            }
            return;
        }
        ItemUpdateEvent e = new ItemUpdateEvent(this, before, after);
        for (Object[] entry : new ArrayList<Object[]>(itemListeners)) {
            Item.Type type = (Item.Type) entry[1];
            if (type != null && !type.getName().equals(r.get("ItemType"))) continue;
            ItemUpdateListener l = (ItemUpdateListener) entry[0];
            if (action == Repository.ADDED) l.itemAdded(e); else if (action == Repository.REMOVED) l.itemRemoved(e); else l.itemChanged(e);
        }
    }
}
