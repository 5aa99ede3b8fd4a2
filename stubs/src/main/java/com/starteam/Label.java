// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A label: a named set of item revisions of a view (a view label, or a revision label filled item by item). */
public class Label {
    private final Server server;
    private final Repository.Rec rec;
    private final Map<String, Object> edits = new HashMap<String, Object>();

    Label(Server server, Repository.Rec rec) { this.server = server; this.rec = rec; }

    static Label of(Server server, Repository.Rec rec) { return rec == null ? null : new View.Label(server, rec); }

    static Label find(Server server, int id) {
        Repository.Rec r = server.repo().find(Repository.LABEL, id);
        return r == null || r.flag("Deleted") ? null : of(server, r);
    }

    /** The labels of a view (all views when viewID is 0). */
    static List<Label> all(Server server, int viewID) {
        List<Label> out = new ArrayList<Label>();
        for (Repository.Rec r : server.repo().all(Repository.LABEL)) {
            if (!r.flag("Deleted") && (viewID == 0 || r.num("ViewID") == viewID)) out.add(of(server, r));
        }
        return out;
    }

    static Label create(View view, String name, String description, long time, boolean revision, boolean build, boolean frozen,
            HashMap<Integer, Integer> items) {
        Repository repo = view.getServer().repo();
        for (Label l : all(view.getServer(), view.getID())) {
            if (l.getName().equals(name)) throw new com.starteam.exceptions.ServerException(null, "label", 0,
                    "The view already has a label named " + name + ".", false, null, 0, null);
        }
        Repository.Rec r = repo.create(Repository.LABEL);
        r.put("ViewID", Integer.valueOf(view.getID()));
        r.put("Name", name);
        r.put("Description", description);
        r.put("Time", Long.valueOf(time));
        r.put("Revision", Boolean.valueOf(revision));
        r.put("Build", Boolean.valueOf(build));
        r.put("Locked", Boolean.valueOf(frozen));
        r.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
        r.put("CreatedUserID", Integer.valueOf(view.getServer().getLoggedInUserID()));
        r.put("Items", new HashMap<Integer, Integer>(items));
        repo.changed(r, Repository.ADDED, null);
        return of(view.getServer(), r);
    }

    private Object val(String key) { return edits.containsKey(key) ? edits.get(key) : rec.get(key); }

    @SuppressWarnings("unchecked")
    HashMap<Integer, Integer> items() {
        Object o = rec.get("Items");
        return o instanceof Map ? new HashMap<Integer, Integer>((Map<Integer, Integer>) o) : new HashMap<Integer, Integer>();
    }

    /** The revision of the item this label holds, or null. */
    Integer revisionOf(int itemID) { return items().get(Integer.valueOf(itemID)); }

    private void store(HashMap<Integer, Integer> items) {
        if (Boolean.TRUE.equals(rec.get("Locked"))) throw new com.starteam.exceptions.ServerException(null, "label", 0,
                "The label " + getName() + " is frozen.", false, null, 0, null);
        rec.put("Items", items);
        server.repo().changed(rec, Repository.CHANGED, rec);
    }

    public Server getServer() { return server; }
    public int getID() { return rec.id; }
    public String getName() { Object o = val("Name"); return o == null ? "" : o.toString(); }
    public void setName(String s) { edits.put("Name", s); }
    public String getDescription() { Object o = val("Description"); return o == null ? "" : o.toString(); }
    public void setDescription(String s) { edits.put("Description", s); }
    public DateTime getTime() { return new DateTime(((Long) val("Time")).longValue()); }
    public void setTime(DateTime t) { edits.put("Time", Long.valueOf(t.toJavaMsec())); }
    public DateTime getRevisionTime() { return getTime(); }
    public DateTime getCreatedTime() { return new DateTime(rec.lng("CreatedTime")); }
    public User getCreatedBy() { return server.findUser(rec.num("CreatedUserID")); }
    public boolean isLocked() { return Boolean.TRUE.equals(val("Locked")); }
    public void setLocked(boolean b) { edits.put("Locked", Boolean.valueOf(b)); }
    public boolean isBuildLabel() { return Boolean.TRUE.equals(val("Build")); }
    public boolean isRevisionLabel() { return Boolean.TRUE.equals(rec.get("Revision")); }
    public boolean isViewLabel() { return !isRevisionLabel(); }
    public boolean isDeleted() { return rec.flag("Deleted"); }
    public boolean isNew() { return false; }
    public boolean isModified() { return !edits.isEmpty(); }
    public View getView() { return server.findView(rec.num("ViewID")); }
    public View getOwningView() { return getView(); }
    public String getDebugString() { return "Label[" + rec.id + "," + getName() + "] " + rec.v; }
    public String toString() { return getName(); }
    public Label copy() { Label l = of(server, rec); l.edits.putAll(edits); return l; }
    public boolean isEqualTo(Label other) { return other != null && other.getID() == getID() && other.edits.equals(edits); }
    public boolean equals(Object o) { return o instanceof Label && ((Label) o).getID() == getID(); }
    public int hashCode() { return getID(); }

    public void update() {
        for (Map.Entry<String, Object> e : edits.entrySet()) rec.put(e.getKey(), e.getValue());
        edits.clear();
        server.repo().changed(rec, Repository.CHANGED, rec);
    }

    public void remove() {
        rec.put("Deleted", Boolean.TRUE);
        server.repo().changed(rec, Repository.REMOVED, rec);
    }

    /** Attaches the item's revision (a history handle's own revision, else the tip). */
    public void attachTo(Item item) {
        HashMap<Integer, Integer> items = items();
        items.put(Integer.valueOf(item.getID()), Integer.valueOf(item.getRevisionNumber()));
        store(items);
    }

    /** Attaches each item at the revision the configuration selects (null: the tip). */
    public void attachTo(ViewMemberCollection members, ViewConfiguration config) {
        HashMap<Integer, Integer> items = items();
        for (int i = 0; i < members.size(); i++) {
            Item item = (Item) members.get(i);
            Item rev = config == null ? item : config.select(item);
            if (rev != null) items.put(Integer.valueOf(item.getID()), Integer.valueOf(rev.getRevisionNumber()));
        }
        store(items);
    }

    /** Attaches the folder and, by scope, its items and those of its sub-folders. */
    public void attachTo(Folder folder, Scope scope) {
        ViewMemberCollection c = new ViewMemberCollection();
        collect(folder, scope, c);
        attachTo(c, null);
    }

    public void detachFrom(Item item) {
        HashMap<Integer, Integer> items = items();
        items.remove(Integer.valueOf(item.getID()));
        store(items);
    }

    public void detachFrom(ViewMemberCollection members) {
        HashMap<Integer, Integer> items = items();
        for (int i = 0; i < members.size(); i++) items.remove(Integer.valueOf(((Item) members.get(i)).getID()));
        store(items);
    }

    public void detachFrom(Folder folder, Scope scope) {
        ViewMemberCollection c = new ViewMemberCollection();
        collect(folder, scope, c);
        detachFrom(c);
    }

    private static void collect(Folder folder, Scope scope, ViewMemberCollection into) {
        into.add(folder);
        if (scope.getID() == Scope.FOLDER_ONLY) return;
        ViewMemberCollection items = folder.getItems(null);
        for (int i = 0; i < items.size(); i++) if (!(items.get(i) instanceof Folder)) into.add(items.get(i));
        if (scope.getID() == Scope.RECURSIVE) for (Folder sub : folder.getSubFolders()) collect(sub, scope, into);
    }

    /** The revisions of the given items that this label holds. */
    public ViewMemberCollection getLabeledItems(ViewMemberCollection members) {
        ViewMemberCollection out = new ViewMemberCollection();
        for (int i = 0; i < members.size(); i++) {
            Item item = (Item) members.get(i);
            Integer rev = revisionOf(item.getID());
            if (rev != null) out.add(item.getFromHistory(rev.intValue()));
        }
        return out;
    }

    /** Moves the label on the item to its tip revision. */
    public void moveItem(Item item) {
        HashMap<Integer, Integer> items = items();
        Item tip = item.isFromHistory() ? Item.of(server, item.rec()) : item;
        items.put(Integer.valueOf(item.getID()), Integer.valueOf(tip.getRevisionNumber()));
        store(items);
    }

    /** Moves the label on the item to the revision as of a time (callers pass the revision's object ID and
     *  modified time), or without a time to a revision number. */
    public void moveItem(Item item, int revision, DateTime time) {
        HashMap<Integer, Integer> items = items();
        Item rev = time != null ? item.getFromHistory(time) : item.getFromHistory(revision);
        if (rev != null) items.put(Integer.valueOf(item.getID()), Integer.valueOf(rev.getRevisionNumber()));
        store(items);
    }

    /** How far attaching to a folder reaches. */
    public static class Scope extends Code {
        private static final long serialVersionUID = 1L;
        public static final int FOLDER_ONLY = 0, FOLDER_AND_ITEMS = 1, RECURSIVE = 2;
        private Scope(int id) { super(id, new String[] {"Folder", "Folder and items", "Recursive"}[id]); }
        public static Scope fromID(int id) {
            if (id < 0 || id > 2) throw new IllegalArgumentException("label scope " + id);
            return new Scope(id);
        }
    }
}
