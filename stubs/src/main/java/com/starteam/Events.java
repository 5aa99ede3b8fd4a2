// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderEvent;
import com.starteam.events.FolderListener;
import com.starteam.events.FolderTreeEvent;
import com.starteam.events.FolderTreeListener;
import com.starteam.events.FolderUpdateEvent;
import com.starteam.events.FolderUpdateListener;
import com.starteam.events.ItemEvent;
import com.starteam.events.ItemIDEvent;
import com.starteam.events.ItemIDListener;
import com.starteam.events.ItemListEvent;
import com.starteam.events.ItemListListener;
import com.starteam.events.ItemListener;
import com.starteam.events.ItemUpdateEvent;
import com.starteam.events.ItemUpdateListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Internal: turns the changes recorded by a repository into the SDK events of the listeners
 * registered on views, folders, projects and types. Registrations are kept per caller listener
 * and scope, so a listener added through one handle can be removed through another.
 */
final class Events {
    private static final Map<Object, List<Object[]>> SUBS = new IdentityHashMap<Object, List<Object[]>>();

    private Events() { }

    static synchronized void add(Server server, Object listener, String scope, Repository.Listener sink) {
        if (listener == null) return;
        List<Object[]> list = SUBS.get(listener);
        if (list == null) SUBS.put(listener, list = new ArrayList<Object[]>());
        for (Object[] e : list) if (e[0].equals(scope)) return;
        list.add(new Object[] {scope, server.repo(), sink});
        server.repo().addListener(sink);
    }

    static synchronized void remove(Object listener, String scope) {
        List<Object[]> list = SUBS.get(listener);
        if (list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            Object[] e = list.get(i);
            if (e[0].equals(scope)) {
                ((Repository) e[1]).removeListener((Repository.Listener) e[2]);
                list.remove(i);
            }
        }
        if (list.isEmpty()) SUBS.remove(listener);
    }

    /** True when the item record lies in the view, and (if given) in the folder or its sub-folders down to depth (-1: all). */
    static boolean inScope(Server server, Repository.Rec r, View view, Folder folder, int depth) {
        if (view != null && r.num("ViewID") != view.getID()) return false;
        if (folder == null) return true;
        int parent = r.num("ParentFolderID");
        for (int level = 0; parent != 0; level++) {
            if (parent == folder.getID()) return true;
            if (depth >= 0 && level >= depth) return false;
            Repository.Rec p = server.repo().find(Repository.ITEM, parent);
            parent = p == null ? 0 : p.num("ParentFolderID");
        }
        return false;
    }

    static void addItemListener(final Server server, final Object l, String scope, final View view, final Folder folder,
            final com.starteam.Type type, final int flags) {
        add(server, l, scope, new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.ITEM.equals(r.kind) || "Folder".equals(r.get("ItemType"))) return;
                if (type != null && !type.getName().equals(r.get("ItemType"))) return;
                boolean now = inScope(server, r, view, folder, flags);
                boolean was = before != null && inScope(server, before, view, folder, flags);
                if (!now && !was) return;
                Item item = Item.of(server, r);
                Item old = before == null ? null : Item.of(server, before);
                Object source = folder != null ? folder : view != null ? view : server;
                int act = action == Repository.MOVED && !was ? Repository.ADDED : action == Repository.MOVED && !now ? Repository.REMOVED : action;
                if (l instanceof ItemListener) {
                    ItemListener il = (ItemListener) l;
                    ItemEvent e = new ItemEvent(source, old, item);
                    if (act == Repository.ADDED) il.itemAdded(e);
                    else if (act == Repository.REMOVED) il.itemRemoved(e);
                    else if (act == Repository.MOVED) il.itemMoved(e);
                    else il.itemChanged(e);
                }
                if (l instanceof ItemUpdateListener) {
                    ItemUpdateListener il = (ItemUpdateListener) l;
                    ItemUpdateEvent e = new ItemUpdateEvent(source, act == Repository.ADDED ? null : old, act == Repository.REMOVED ? null : item);
                    if (act == Repository.ADDED) il.itemAdded(e);
                    else if (act == Repository.REMOVED) il.itemRemoved(e);
                    else if (act == Repository.MOVED) il.itemMoved(e);
                    else il.itemChanged(e);
                }
                if (l instanceof ItemIDListener) {
                    ItemIDListener il = (ItemIDListener) l;
                    ItemIDEvent e = new ItemIDEvent(source, r.id);
                    if (act == Repository.ADDED) il.itemAdded(e);
                    else if (act == Repository.REMOVED) il.itemRemoved(e);
                    else il.itemChanged(e);
                }
                if (l instanceof ItemListListener) {
                    Folder where = (Folder) Item.of(server, server.repo().find(Repository.ITEM, r.num("ParentFolderID")));
                    ((ItemListListener) l).itemsChanged(new ItemListEvent(source, where, item.getType()));
                }
            }
        });
    }

    static void addFolderListener(final Server server, final Object l, String scope, final View view, final Folder folder, final int flags) {
        add(server, l, scope, new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.ITEM.equals(r.kind) || !"Folder".equals(r.get("ItemType"))) return;
                boolean now = inScope(server, r, view, folder, flags);
                boolean was = before != null && inScope(server, before, view, folder, flags);
                if (!now && !was) return;
                Folder f = (Folder) Item.of(server, r);
                Folder old = before == null ? null : (Folder) Item.of(server, before);
                Object source = folder != null ? folder : view != null ? view : server;
                if (l instanceof FolderListener) {
                    FolderListener fl = (FolderListener) l;
                    FolderEvent e = new FolderEvent(source, old, f);
                    if (action == Repository.ADDED) fl.folderAdded(e);
                    else if (action == Repository.REMOVED) fl.folderRemoved(e);
                    else if (action == Repository.MOVED) fl.folderMoved(e);
                    else fl.folderChanged(e);
                }
                if (l instanceof FolderUpdateListener) {
                    FolderUpdateListener fl = (FolderUpdateListener) l;
                    FolderUpdateEvent e = new FolderUpdateEvent(source, action == Repository.ADDED ? null : old, action == Repository.REMOVED ? null : f);
                    if (action == Repository.ADDED) fl.folderAdded(e);
                    else if (action == Repository.REMOVED) fl.folderRemoved(e);
                    else if (action == Repository.MOVED) fl.folderMoved(e);
                    else fl.folderChanged(e);
                }
                if (l instanceof FolderTreeListener) {
                    ((FolderTreeListener) l).folderTreeChanged(new FolderTreeEvent(source, f));
                }
            }
        });
    }

    static void addLabelListener(final Server server, final com.starteam.events.LabelListener l, String scope, final int viewID) {
        add(server, l, scope, new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.LABEL.equals(r.kind) || r.num("ViewID") != viewID) return;
                com.starteam.events.LabelEvent e = new com.starteam.events.LabelEvent(server.findView(viewID), Label.of(server, r));
                if (action == Repository.ADDED) l.labelAdded(e);
                else if (action == Repository.REMOVED || r.flag("Deleted")) l.labelDeleted(e);
                else l.labelChanged(e);
            }
        });
    }

    /** View events of a project (projectID != 0) or of one view (viewID != 0). */
    static void addViewListener(final Server server, final com.starteam.events.ViewListener l, String scope, final int projectID, final int viewID) {
        add(server, l, scope, new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.VIEW.equals(r.kind)) return;
                if (projectID != 0 && r.num("ProjectID") != projectID || viewID != 0 && r.id != viewID) return;
                com.starteam.events.ViewEvent e = new com.starteam.events.ViewEvent(server, server.view(r));
                if (action == Repository.ADDED) l.viewAdded(e);
                else if (action == Repository.REMOVED || r.flag("Deleted")) l.viewDeleted(e);
                else l.viewChanged(e);
            }
        });
    }

    /** Project events (projectID 0: of every project). */
    static void addProjectListener(final Server server, final com.starteam.events.ProjectListener l, String scope, final int projectID) {
        add(server, l, scope, new Repository.Listener() {
            public void changed(Repository.Rec r, int action, Repository.Rec before) {
                if (!Repository.PROJECT.equals(r.kind) || projectID != 0 && r.id != projectID) return;
                com.starteam.events.ProjectEvent e = new com.starteam.events.ProjectEvent(server, new Project(server, r));
                if (action == Repository.ADDED) l.projectAdded(e);
                else if (action == Repository.REMOVED || r.flag("Deleted")) l.projectDeleted(e);
                else l.projectChanged(e);
            }
        });
    }
}
