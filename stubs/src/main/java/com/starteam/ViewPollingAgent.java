// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderUpdateEvent;
import com.starteam.events.FolderUpdateListener;
import com.starteam.events.ItemUpdateEvent;
import com.starteam.events.ItemUpdateListener;
import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Polls a view: each refresh() reads the repository again (so changes of other programs are
 * seen) and reports what changed in the view since the last poll to its listeners.
 */
public class ViewPollingAgent {
    private final View view;
    private final List<FolderUpdateListener> folderListeners = new ArrayList<FolderUpdateListener>();
    private final List<Object[]> itemListeners = new ArrayList<Object[]>();
    /** item id -> {revision count, deleted, parent folder, view} at the last poll. */
    private Map<Integer, int[]> last;

    public ViewPollingAgent(View view, DateTime initialPollTime) {
        this.view = view;
        last = snapshot(initialPollTime == null ? Long.MAX_VALUE : initialPollTime.toJavaMsec());
    }

    private Map<Integer, int[]> snapshot(long asOf) {
        Map<Integer, int[]> s = new HashMap<Integer, int[]>();
        for (Repository.Rec r : view.getServer().repo().select(Repository.ITEM, "ViewID", Integer.valueOf(view.getID()))) {
            int rev = View.revisionAt(r, asOf);
            if (rev < 0) continue;
            boolean deleted = r.flag("Deleted") && r.lng("DeletedTime") <= asOf;
            s.put(Integer.valueOf(r.id), new int[] {rev + 1, deleted ? 1 : 0, r.num("ParentFolderID")});
        }
        return s;
    }

    public void addFolderUpdateListener(FolderUpdateListener l) { folderListeners.add(l); }
    public void removeFolderUpdateListener(FolderUpdateListener l) { folderListeners.remove(l); }
    public void addItemUpdateListener(ItemUpdateListener l, Item.Type type) { itemListeners.add(new Object[] {l, type}); }
    public void removeItemUpdateListener(ItemUpdateListener l, Item.Type type) {
        for (int i = itemListeners.size() - 1; i >= 0; i--) if (itemListeners.get(i)[0] == l) itemListeners.remove(i);
    }
    /**
     * These three methods have empty bodies and ignore their arguments in this stub, so reported
     * events carry whole items read from the repository. In the SDK, required properties choose
     * which properties the agent loads for the items it reports.
     */
    public void addRequiredProperty(Item.Type type, Property p) { }
    public void addRequiredProperties(Item.Type type, PropertyCollection props) { }
    public void setAllPropertiesRequired(Item.Type type) { }
    public void close() { folderListeners.clear(); itemListeners.clear(); }

    /** Reports the changes since the last poll; returns the time of this poll. */
    public DateTime refresh() {
        Server server = view.getServer();
        server.repo().reloadIfChanged();
        long now = System.currentTimeMillis();
        Map<Integer, int[]> current = snapshot(Long.MAX_VALUE);
        for (Map.Entry<Integer, int[]> e : current.entrySet()) {
            int[] was = last.get(e.getKey()), is = e.getValue();
            Repository.Rec r = server.repo().find(Repository.ITEM, e.getKey().intValue());
            Item item = Item.of(server, r);
            if (was == null || was[1] == 1 && is[1] == 0) {
                if (is[1] == 0) fire(r, item, null, Repository.ADDED);
            } else if (is[1] == 1 && was[1] == 0) {
                fire(r, item, Item.of(server, r, was[0] - 1), Repository.REMOVED);
            } else if (was[2] != is[2]) {
                fire(r, item, Item.of(server, r, was[0] - 1), Repository.MOVED);
            } else if (was[0] != is[0]) {
                fire(r, item, Item.of(server, r, was[0] - 1), Repository.CHANGED);
            }
        }
        last = current;
        return new DateTime(now);
    }

    private void fire(Repository.Rec r, Item now, Item old, int action) {
        if (now instanceof Folder) {
            FolderUpdateEvent e = new FolderUpdateEvent(this, (Folder) old, action == Repository.REMOVED ? null : (Folder) now);
            for (FolderUpdateListener l : new ArrayList<FolderUpdateListener>(folderListeners)) {
                if (action == Repository.ADDED) l.folderAdded(e);
                else if (action == Repository.REMOVED) l.folderRemoved(e);
                else if (action == Repository.MOVED) l.folderMoved(e);
                else l.folderChanged(e);
            }
            return;
        }
        ItemUpdateEvent e = new ItemUpdateEvent(this, old, action == Repository.REMOVED ? null : now);
        for (Object[] entry : new ArrayList<Object[]>(itemListeners)) {
            Item.Type type = (Item.Type) entry[1];
            if (type != null && !type.getName().equals(r.get("ItemType"))) continue;
            ItemUpdateListener l = (ItemUpdateListener) entry[0];
            if (action == Repository.ADDED) l.itemAdded(e);
            else if (action == Repository.REMOVED) l.itemRemoved(e);
            else if (action == Repository.MOVED) l.itemMoved(e);
            else l.itemChanged(e);
        }
    }
}
