// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;

import java.util.HashMap;
import java.util.Map;

/** A link between two items; each end floats with the tip or is pinned to a revision. */
public class Link {
    private final Server server;
    private Repository.Rec rec;
    private final Map<String, Object> edits = new HashMap<String, Object>();

    /** A new link (revision below 0: the end floats); update() stores it. */
    public Link(Item parent, int parentRevision, Item child, int childRevision) {
        server = parent.getServer();
        edits.put("ParentVMID", Integer.valueOf(parent.getID()));
        edits.put("ParentRevision", Integer.valueOf(parentRevision));
        edits.put("ChildVMID", Integer.valueOf(child.getID()));
        edits.put("ChildRevision", Integer.valueOf(childRevision));
        edits.put("ViewID", Integer.valueOf(parent.rec().num("ViewID")));
        edits.put("ParentFolderItemID", Integer.valueOf(parent.rec().num("ParentFolderID")));
    }

    Link(Server server, Repository.Rec rec) { this.server = server; this.rec = rec; }

    private Object val(String key) { return edits.containsKey(key) ? edits.get(key) : rec == null ? null : rec.get(key); }
    private int num(String key) { Object o = val(key); return o instanceof Number ? ((Number) o).intValue() : 0; }

    public Server getServer() { return server; }
    public int getID() { return rec == null ? -1 : rec.id; }
    public View getView() { return server.findView(num("ViewID")); }
    public int getParentFolderItemID() { return num("ParentFolderItemID"); }
    public DateTime getCreatedTime() { return rec == null ? null : new DateTime(rec.lng("CreatedTime")); }
    public User getCreatedBy() { return rec == null ? null : server.findUser(rec.num("CreatedUserID")); }
    public String getComment() { Object o = val("Comment"); return o == null ? "" : o.toString(); }
    public void setComment(String s) { edits.put("Comment", s); }
    public Endpoint getParentEndpoint() { return new Endpoint(num("ParentVMID"), num("ParentRevision")); }
    public Endpoint getChildEndpoint() { return new Endpoint(num("ChildVMID"), num("ChildRevision")); }
    public ViewMember getDisembodiedParent() { return getParentEndpoint().getDisembodiedViewMember(); }
    public ViewMember getDisembodiedChild() { return getChildEndpoint().getDisembodiedViewMember(); }
    public void pinParent(Item revision) { edits.put("ParentRevision", Integer.valueOf(revision.getRevisionNumber())); }
    public void unpinParent() { edits.put("ParentRevision", Integer.valueOf(-1)); }
    public void pinChild(Item revision) { edits.put("ChildRevision", Integer.valueOf(revision.getRevisionNumber())); }
    public void unpinChild() { edits.put("ChildRevision", Integer.valueOf(-1)); }

    /**
     * Writes the link into the in-process repository and tells its listeners straight away, where
     * the SDK sends the change to the StarTeam server.
     */
    public void update() {
        Repository repo = server.repo();
        boolean added = rec == null;
        Repository.Rec before = added ? null : Item.copyOf(rec);
        if (added) {
            rec = repo.create(Repository.LINK);
            rec.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
            rec.put("CreatedUserID", Integer.valueOf(server.getLoggedInUserID()));
        }
        for (Map.Entry<String, Object> e : edits.entrySet()) rec.put(e.getKey(), e.getValue());
        edits.clear();
        repo.changed(rec, added ? Repository.ADDED : Repository.CHANGED, before);
    }

    public void delete() {
        if (rec == null) return;
        rec.put("Deleted", Boolean.TRUE);
        server.repo().changed(rec, Repository.REMOVED, rec);
    }

    public Link copy() { Link l = new Link(server, rec); l.edits.putAll(edits); return l; }
    public boolean isEqualTo(Link other) { return other != null && other.getID() == getID() && other.edits.equals(edits); }
    public String getDebugString() { return "Link[" + getID() + ": " + getParentEndpoint() + " -> " + getChildEndpoint() + "]"; }
    public String toString() { return getDebugString(); }
    public boolean equals(Object o) { return o instanceof Link && ((Link) o).getID() == getID(); }
    public int hashCode() { return getID(); }

    /** One end of a link. */
    public class Endpoint {
        private final int vmid, revision;
        Endpoint(int vmid, int revision) { this.vmid = vmid; this.revision = revision; }
        private Repository.Rec item() { return server.repo().find(Repository.ITEM, vmid); }
        public int getVMID() { return vmid; }
        public int getObjectID() { return vmid; }
        public int getRevisionNumber() { return revision; }
        public boolean isPinned() { return revision >= 0; }
        public int getViewID() { Repository.Rec r = item(); return r == null ? 0 : r.num("ViewID"); }
        public int getFolderObjectID() { Repository.Rec r = item(); return r == null ? 0 : r.num("ParentFolderID"); }
        public Type getType() { Repository.Rec r = item(); return r == null ? null : server.getTypes().find(r.str("ItemType")); }
        public DotNotation getDotNotation() { ViewMember m = getDisembodiedViewMember(); return m == null ? null : ((Item) m).getDotNotation(); }
        public ViewMember getDisembodiedViewMember() {
            Repository.Rec r = item();
            if (r == null) return null;
            return isPinned() && revision < r.revs.size() ? Item.of(server, r, revision) : Item.of(server, r);
        }
        public Endpoint copy() { return new Endpoint(vmid, revision); }
        public boolean isEqualTo(Endpoint o) { return o != null && o.vmid == vmid && o.revision == revision; }
        public String getDebugString() { return vmid + (isPinned() ? "@" + revision : ""); }
        public String toString() { return getDebugString(); }
    }
}
