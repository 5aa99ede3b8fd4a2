// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.LinkUpdateEvent;
import com.starteam.events.LinkUpdateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The links of the items that were populated into it, read from the repository. */
public class LinkCache {
    private Server server;
    private final Set<Integer> populated = new HashSet<Integer>();
    private final List<LinkUpdateListener> listeners = new ArrayList<LinkUpdateListener>();
    private Repository.Listener sink;

    public LinkCache() { }

    private void use(Server s) {
        if (server != null || s == null) return;
        server = s;
        sink = new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.LINK.equals(r.kind)) return;
                Link now = new Link(server, r);
                if (!populated.contains(Integer.valueOf(now.getParentEndpoint().getVMID()))
                        && !populated.contains(Integer.valueOf(now.getChildEndpoint().getVMID()))) return;
                LinkUpdateEvent e = new LinkUpdateEvent(before == null ? null : new Link(server, before), now);
                for (LinkUpdateListener l : new ArrayList<LinkUpdateListener>(listeners)) {
                    if (action == Repository.ADDED) l.linkAdded(e);
                    else if (action == Repository.REMOVED) l.linkRemoved(e);
                    else l.linkChanged(e);
                }
            }
        };
        server.repo().addListener(sink);
    }

    private void add(Item item) { use(item.getServer()); populated.add(Integer.valueOf(item.getID())); }

    public void populate(View view, Item.Type type) {
        use(view.getServer());
        for (Repository.Rec r : view.getServer().repo().select(Repository.ITEM, "ViewID", Integer.valueOf(view.getID()))) {
            if (type == null || type.getName().equals(r.get("ItemType"))) populated.add(Integer.valueOf(r.id));
        }
    }

    public void populate(Folder folder, Item.Type type, int flags) {
        ViewMemberCollection c = folder.getItems(type);
        for (int i = 0; i < c.size(); i++) add((Item) c.get(i));
        if (flags != 0) for (Folder f : folder.getSubFolders()) populate(f, type, Folder.below(flags));
    }

    public void populate(ViewMemberCollection items) { for (int i = 0; i < items.size(); i++) add((Item) items.get(i)); }
    public boolean isPopulated(Item item) { return populated.contains(Integer.valueOf(item.getID())); }

    /**
     * Each refresh here only reloads the repository when it has changed on disk, then populates as
     * before, where the SDK asks the server again.
     */
    public void refresh(Item item) { item.getServer().repo().reloadIfChanged(); add(item); }
    public void refresh(View view, Item.Type type) { view.getServer().repo().reloadIfChanged(); populate(view, type); }
    public void refresh(Folder folder, Item.Type type, int flags) { folder.getServer().repo().reloadIfChanged(); populate(folder, type, flags); }
    public void refresh(ViewMemberCollection items) { if (server != null) server.repo().reloadIfChanged(); populate(items); }

    /** The links of a populated item (either end). */
    public Link[] getLinks(Item item) {
        List<Link> out = new ArrayList<Link>();
        if (!isPopulated(item)) return new Link[0];
        for (Repository.Rec r : item.getServer().repo().all(Repository.LINK)) {
            if (r.flag("Deleted")) continue;
            if (r.num("ParentVMID") == item.getID() || r.num("ChildVMID") == item.getID()) out.add(new Link(item.getServer(), r));
        }
        return out.toArray(new Link[0]);
    }

    public void addLinkUpdateListener(LinkUpdateListener l) { listeners.add(l); }
    public void removeLinkUpdateListener(LinkUpdateListener l) { listeners.remove(l); }
}
