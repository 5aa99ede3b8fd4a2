// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.exceptions.ItemNotFoundException;
import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item of a view: a record with revisions. Each update() stores a new revision holding all
 * property values; history handles read one stored revision.
 */
public class Item extends ViewMember {
    /** Folder of a new item (until update() stores it). */
    protected Folder m_newParent;
    /** Set when the handle is a historic revision (index into the revisions). */
    protected int m_revision = -1;
    /** The configuration of a read-only view this handle was reached through, or null. */
    protected ViewConfiguration m_config;
    /** The view handle this handle was reached through, or null. */
    View m_view;

    /** The handle of a child record as this handle's configuration shows it, or null when it had no revision then. */
    Item child(Repository.Rec r) {
        Item tip = of(getServer(), r);
        tip.m_view = m_view;
        if (m_config == null || m_config.isTip()) return r.flag("Deleted") ? null : tip;
        if (r.flag("Deleted") && r.lng("DeletedTime") <= m_config.timeOf(getServer())) return null;
        Item rev = m_config.select(tip);
        if (rev != null) { rev.m_config = m_config; rev.m_view = m_view; }
        return rev;
    }

    protected Item(Item.Type type, Folder parent) {
        super(type);
        m_newParent = parent;
    }

    protected Item(Item.Type type, Repository.Rec rec) { super(type, rec); }

    /** The handle of the right class for a stored item. */
    static Item of(Server server, Repository.Rec rec) {
        if (rec == null) return null;
        Type type = (Type) server.getTypes().find(rec.str("ItemType"));
        return type.handle(rec);
    }

    /** A handle on revision index i of a stored item. */
    static Item of(Server server, Repository.Rec rec, int i) {
        Item item = of(server, rec);
        item.m_revision = i;
        item.m_snapshot = rec.revs.get(i);
        return item;
    }

    Repository repo() { return getServer().repo(); }
    protected Repository.Rec stored(String what) {
        if (m_rec == null) throw new ItemNotFoundException("The " + what + " is new and not stored yet.");
        return m_rec;
    }
    private int userID() { return getServer().getLoggedInUserID(); }

    // ---- identity, location ----
    public int getItemID() { return getID(); }
    public int getObjectID() { return getID(); }
    public int getRootObjectID() { return m_rec == null ? -1 : m_rec.num("RootObjectID", m_rec.id); }
    public int getRevisionNumber() { return m_rec == null ? 0 : m_revision >= 0 ? m_revision : m_rec.revs.size() - 1; }
    public int getParentRevision() { return Math.max(getRevisionNumber() - 1, 0); }
    public boolean isFromHistory() { return m_revision >= 0; }
    public boolean isDisembodied() { return m_rec != null && m_rec.flag("Deleted"); }
    public boolean isDeleted() { return m_rec != null && m_rec.flag("Deleted"); }
    public DateTime getDeletedTime() { return m_rec == null || !m_rec.flag("Deleted") ? null : new DateTime(m_rec.lng("DeletedTime")); }
    public User getDeletedBy() { return m_rec == null || !m_rec.flag("Deleted") ? null : getServer().findUser(m_rec.num("DeletedUserID")); }

    public View getView() {
        if (m_rec == null) return m_newParent == null ? null : m_newParent.getView();
        if (m_view != null && m_view.getID() == m_rec.num("ViewID")) return m_view;
        return getServer().findView(m_rec.num("ViewID"));
    }

    public Folder getParentFolder() {
        if (m_rec == null) return m_newParent;
        int parent = m_rec.num("ParentFolderID");
        if (parent == 0) return null;
        Folder f = (Folder) of(getServer(), repo().find(Repository.ITEM, parent));
        if (f != null) f.m_view = m_view;
        return f;
    }

    public ISecurableContainer getParentContainer() { Folder f = getParentFolder(); return f != null ? (ISecurableContainer) f : getView(); }
    public String getParentFolderName() { Folder f = getParentFolder(); return f == null ? "" : f.getName(); }
    public String getParentFolderPath() { Folder f = getParentFolder(); return f == null ? "" : f.getPath(); }
    public String getParentFolderHierarchy() { Folder f = getParentFolder(); return f == null ? "" : f.getFolderHierarchy(); }
    public String getParentFolderQualifiedName() { Folder f = getParentFolder(); return f == null ? "" : f.getQualifiedName(); }

    // ---- revision values ----
    public String getComment() { return rawString("Comment"); }
    public void setComment(String comment) { edit("Comment", comment); }
    public String getNewRevisionComment() { Object o = m_edits.get("Comment"); return o == null ? "" : o.toString(); }
    public DateTime getModifiedTime() { return rawTime("ModifiedTime"); }
    public User getModifiedBy() { return getServer().findUser(rawInt("ModifiedUserID")); }
    public DateTime getCreatedTime() { return m_rec == null ? null : new DateTime(((Long) m_rec.revs.get(0).get("ModifiedTime")).longValue()); }
    public User getCreatedBy() { return m_rec == null ? null : getServer().findUser(((Integer) m_rec.revs.get(0).get("ModifiedUserID")).intValue()); }
    public DotNotation getDotNotation() { return new DotNotation(m_rec == null ? "1.0" : rawString("DotNotation")); }
    public int getViewVersion() { return getViewVersion(getDotNotation()); }

    public static int getViewVersion(DotNotation dots) {
        String s = dots.toString();
        return Integer.parseInt(s.substring(s.lastIndexOf('.') + 1));
    }

    public static int getBranchRevision(DotNotation dots) {
        String[] parts = dots.toString().split("\\.");
        return parts.length < 2 ? 0 : Integer.parseInt(parts[parts.length - 2]);
    }

    /** Marks a name that has no computed value. */
    static final Object NONE = new Object();

    /** Values set first, then the computed (calculated) ones, then the stored ones. */
    protected Object raw(String name) {
        if (m_edits.containsKey(name)) return m_edits.get(name);
        Object c = m_rec == null ? NONE : computed(name);
        return c != NONE ? c : stored().get(name);
    }

    /** The stored form of a calculated property, or NONE. */
    protected Object computed(String name) {
        Map<String, Object> first = m_rec.revs.isEmpty() ? stored() : m_rec.revs.get(0);
        if (name.equals("ID") || name.equals("ObjectID")) return Integer.valueOf(getID());
        if (name.equals("RevisionNumber")) return Integer.valueOf(getRevisionNumber());
        if (name.equals("ParentRevision")) return Integer.valueOf(getParentRevision());
        if (name.equals("RootObjectID")) return Integer.valueOf(getRootObjectID());
        if (name.equals("ParentObjectID")) return Integer.valueOf(m_rec.num("ParentFolderID"));
        if (name.equals("ViewID")) return Integer.valueOf(m_rec.num("ViewID"));
        if (name.equals("CreatedTime")) return first.get("ModifiedTime");
        if (name.equals("CreatedUserID")) return first.get("ModifiedUserID");
        if (name.equals("DeletedTime")) return m_rec.flag("Deleted") ? m_rec.get("DeletedTime") : null;
        if (name.equals("DeletedUserID")) return m_rec.flag("Deleted") ? m_rec.get("DeletedUserID") : null;
        if (name.equals("EndModifiedTime")) return m_rec.flag("Deleted") ? m_rec.get("DeletedTime") : null;
        if (name.equals("ExclusiveLocker")) return m_rec.num("Locker") == 0 ? null : Integer.valueOf(m_rec.num("Locker"));
        if (name.equals("NonExclusiveLockers")) {
            HashSet<Integer> l = lockers(m_rec);
            int[] ids = new int[l.size()];
            int i = 0;
            for (Integer id : l) ids[i++] = id.intValue();
            return ids;
        }
        if (name.equals("MyLock")) return Integer.valueOf(getMyLockType().getID() < 0 ? 0 : getMyLockType().getID());
        if (name.equals("ReadStatus")) return Integer.valueOf(isUnread() ? 1 : 0);
        if (name.equals("Bookmark")) return Integer.valueOf(isBookmarked() ? 1 : 0);
        if (name.equals("BranchOnChange")) return Integer.valueOf(m_rec.flag("BranchOnChange") ? 1 : 0);
        if (name.equals("BranchState")) return Integer.valueOf(m_rec.get("BranchStart") != null ? 1 : isRootShare() ? 2 : 0);
        if (name.equals("ReadOnly")) return Integer.valueOf(isFromHistory() || isDeleted() ? 1 : 0);
        if (name.equals("ShortComment")) {
            String c = String.valueOf(stored().get("Comment") == null ? "" : stored().get("Comment"));
            int nl = c.indexOf('\n');
            return nl < 0 ? c : c.substring(0, nl);
        }
        if (name.equals("Attachments")) {
            Content[] c = getAttachments();
            int[] ids = new int[c.length];
            for (int i = 0; i < c.length; i++) ids[i] = c[i].getID();
            return ids;
        }
        if (name.equals("Folder")) { Folder f = getParentFolder(); return f == null ? "" : f.getName(); }
        if (name.equals("Folder Path")) { Folder f = getParentFolder(); return f == null ? "" : f.getFolderHierarchy(); }
        return NONE;
    }

    public String getDisplayValue(Property p) { return p.getDisplayValue(getValue(p)); }
    public PropertyCollection getCachedProperties() { return getType().getProperties(); }
    public ViewMemberCache getCache() { return new ViewMemberCache(getServer()); }

    /** Stores the edits as a new revision (or stores the new item in its folder). */
    public void update() {
        if (isFromHistory()) throw new IllegalStateException("A historic revision cannot be changed.");
        Repository repo = repo();
        boolean added = m_rec == null;
        Repository.Rec before = null;
        if (added) {
            if (m_newParent == null || m_newParent.rec() == null) throw new ItemNotFoundException("A new item needs a stored parent folder.");
            Repository.Rec parent = m_newParent.rec();
            m_rec = repo.create(Repository.ITEM);
            m_rec.put("ItemType", getType().getName());
            m_rec.put("ViewID", Integer.valueOf(parent.num("ViewID")));
            m_rec.put("ParentFolderID", Integer.valueOf(parent.id));
            m_rec.put("RootObjectID", Integer.valueOf(m_rec.id));
            m_rec.put("DotBase", "1");
            m_rec.revs = new ArrayList<Map<String, Object>>();
            m_newParent = null;
            numberNew(repo);
        } else {
            before = copyOf(m_rec);
        }
        newRevision(m_edits);
        m_edits.clear();
        repo.changed(m_rec, added ? Repository.ADDED : Repository.CHANGED, before);
        audit(added ? 8 : 2);
    }

    /** With auditing on, records who did what (8 added, 2 changed, 4 deleted) to this item, in its folder. */
    private void audit(int event) {
        Folder folder = getParentFolder();
        if (this instanceof Audit || folder == null || !AdminState.of(getServer()).configuration.getAuditsEnabled()) return;
        Audit entry = (Audit) getServer().getTypes().AUDIT.createItem(folder);
        entry.edit("EventID", Integer.valueOf(event));
        entry.edit("UserID", Integer.valueOf(userID()));
        entry.edit("ClassID", Integer.valueOf(getType().getClassID()));
        entry.edit("Class Name", getType().getName());
        entry.edit("Item", getDisplayValue(getType().getPrimaryDescriptor()));
        entry.update();
    }

    /** Gives a new process item its number (ChangeNumber, StTaskNumber, TopicNumber ...). */
    protected void numberNew(Repository repo) {
        Property d = getType().getPrimaryDescriptor();
        if (d != null && d instanceof IntegerProperty && d.isCalculated()) {
            int n = 0;
            for (Repository.Rec r : repo.select(Repository.ITEM, "ItemType", getType().getName())) n++;
            m_edits.put(d.getName(), Integer.valueOf(n));
        }
    }

    /** Appends a revision: the tip values plus the given ones. Stand-in internal. */
    Map<String, Object> newRevision(Map<String, Object> values) {
        Map<String, Object> rev = new HashMap<String, Object>(m_rec.revs.isEmpty() ? new HashMap<String, Object>() : m_rec.tip());
        rev.remove("Comment");
        rev.putAll(values);
        int n = m_rec.revs.size();
        rev.put("RevisionNumber", Integer.valueOf(n));
        rev.put("DotNotation", m_rec.str("DotBase") + "." + (n - m_rec.num("BranchStart")));
        com.starteam.util.DateTime at = ImpersonateUser.commandTime(getServer());
        User as = ImpersonateUser.commandUser(getServer());
        rev.put("ModifiedTime", Long.valueOf(at != null ? at.toJavaMsec() : System.currentTimeMillis()));
        rev.put("ModifiedUserID", Integer.valueOf(as != null ? as.getID() : userID()));
        rev.put("ViewID", Integer.valueOf(m_rec.num("ViewID")));
        m_rec.revs.add(rev);
        return rev;
    }

    static Repository.Rec copyOf(Repository.Rec r) {
        Repository.Rec c = new Repository.Rec(r.id, r.kind);
        c.v.putAll(r.v);
        c.revs = r.revs == null ? null : new ArrayList<Map<String, Object>>(r.revs);
        return c;
    }

    public void updateRevisionComment(String comment) {
        Repository.Rec r = stored("item");
        int i = getRevisionNumber();
        Map<String, Object> rev = new HashMap<String, Object>(r.revs.get(i));
        rev.put("Comment", comment);
        r.revs.set(i, rev);
        repo().changed(r, Repository.CHANGED, r);
    }

    public Item copy() {
        Item c = m_rec == null ? ((Type) getType()).createItem(m_newParent) : of(getServer(), m_rec);
        c.m_revision = m_revision;
        c.m_snapshot = m_snapshot;
        c.m_config = m_config;
        c.m_view = m_view;
        c.m_edits.putAll(m_edits);
        return c;
    }

    public boolean isEqualTo(Item other) { return other != null && other.getID() == getID() && other.getRevisionNumber() == getRevisionNumber() && other.m_edits.equals(m_edits); }

    public void remove() {
        Repository.Rec r = stored("item");
        Repository.Rec before = copyOf(r);
        r.put("Deleted", Boolean.TRUE);
        r.put("DeletedTime", Long.valueOf(System.currentTimeMillis()));
        r.put("DeletedUserID", Integer.valueOf(userID()));
        repo().changed(r, Repository.REMOVED, before);
        audit(4);
    }

    public void moveTo(Folder target) {
        Repository.Rec r = stored("item");
        if (target == null || target.rec() == null) throw new ItemNotFoundException("No target folder.");
        Repository.Rec before = copyOf(r);
        r.put("ParentFolderID", Integer.valueOf(target.rec().id));
        r.put("ViewID", Integer.valueOf(target.rec().num("ViewID")));
        repo().changed(r, Repository.MOVED, before);
    }

    /** A share: a new item in the target folder that starts from this item's revisions. */
    public Item shareTo(Folder target) {
        Repository.Rec r = stored("item");
        if (target == null || target.rec() == null) throw new ItemNotFoundException("No target folder.");
        Repository.Rec s = repo().create(Repository.ITEM);
        s.v.putAll(r.v);
        s.v.remove("Locker");
        s.put("ParentFolderID", Integer.valueOf(target.rec().id));
        s.put("ViewID", Integer.valueOf(target.rec().num("ViewID")));
        s.put("ShareParentID", Integer.valueOf(r.id));
        s.revs = new ArrayList<Map<String, Object>>(r.revs);
        repo().changed(s, Repository.ADDED, null);
        return of(getServer(), s);
    }

    public Item smartShareTo(Folder target) { return shareTo(target); }
    public Item reverseShareTo(Folder target) { return shareTo(target); }
    public boolean isReverseShareRecommended(Folder target) { return false; }
    public boolean isRootShare() { return m_rec != null && m_rec.get("ShareParentID") == null; }
    public boolean isBranchable() { return m_rec != null && m_rec.flag("Branched") == false && m_rec.get("ShareParentID") != null; }

    public Share[] getAllShares() {
        List<Share> out = new ArrayList<Share>();
        for (Repository.Rec r : repo().select(Repository.ITEM, "RootObjectID", Integer.valueOf(getRootObjectID()))) out.add(new Share(getServer(), r));
        return out.toArray(new Share[0]);
    }

    public Share getShare(ViewConfiguration config) { return m_rec == null ? null : new Share(getServer(), m_rec); }

    public ViewMemberRevision[] getViewMemberRevisions() {
        List<ViewMemberRevision> out = new ArrayList<ViewMemberRevision>();
        for (int i = 0; m_rec != null && i < m_rec.revs.size(); i++) out.add(new ViewMemberRevision(this, i));
        return out.toArray(new ViewMemberRevision[0]);
    }

    // ---- history ----
    /** A handle on revision index i of this item, of the view this handle was reached through. */
    private Item revision(Repository.Rec r, int i) {
        Item item = of(getServer(), r, i);
        item.m_view = m_view;
        return item;
    }

    public ViewMemberCollection getHistory() {
        ViewMemberCollection out = new ViewMemberCollection();
        Repository.Rec r = stored("item");
        for (int i = r.revs.size() - 1; i >= 0; i--) out.add(revision(r, i));
        return out;
    }

    public Item getFromHistory(int revisionNumber) {
        Repository.Rec r = stored("item");
        if (revisionNumber < 0 || revisionNumber >= r.revs.size()) throw new ItemNotFoundException("No revision " + revisionNumber + " of item " + r.id + ".");
        return revision(r, revisionNumber);
    }

    /** The revision current at that time, or null when the item did not exist yet. */
    public Item getFromHistory(DateTime time) {
        Repository.Rec r = stored("item");
        long t = time.toJavaMsec();
        for (int i = r.revs.size() - 1; i >= 0; i--) {
            if (((Long) r.revs.get(i).get("ModifiedTime")).longValue() <= t) return revision(r, i);
        }
        return null;
    }

    /** The revision the label is attached to, or null. */
    public Item getFromHistory(Label label) {
        Integer rev = label == null ? null : label.revisionOf(getID());
        return rev == null ? null : revision(stored("item"), rev.intValue());
    }

    public Item getCommonAncestor(Item other) {
        Repository.Rec r = stored("item");
        if (other == null || other.rec() == null) return null;
        List<Map<String, Object>> o = other.rec().revs;
        for (int i = Math.min(r.revs.size(), o.size()) - 1; i >= 0; i--) {
            if (r.revs.get(i) == o.get(i)) return of(getServer(), r, i);
        }
        return null;
    }

    // ---- labels ----
    public Label[] getAttachedLabels() {
        List<Label> out = new ArrayList<Label>();
        for (Label l : Label.all(getServer(), m_rec == null ? 0 : m_rec.num("ViewID"))) {
            Integer rev = l.revisionOf(getID());
            if (rev != null && rev.intValue() == getRevisionNumber()) out.add(l);
        }
        return out.toArray(new Label[0]);
    }

    public Label[] getAllLabels() {
        List<Label> out = new ArrayList<Label>();
        for (Label l : Label.all(getServer(), m_rec == null ? 0 : m_rec.num("ViewID"))) if (l.revisionOf(getID()) != null) out.add(l);
        return out.toArray(new Label[0]);
    }

    // ---- locks ----
    public User getLocker() { return m_rec == null || m_rec.num("Locker") == 0 ? null : getServer().findUser(m_rec.num("Locker")); }

    public LockType getMyLockType() {
        if (m_rec == null) return LockType.UNLOCKED;
        if (m_rec.num("Locker") == userID()) return LockType.EXCLUSIVE;
        return lockers(m_rec).contains(Integer.valueOf(userID())) ? LockType.NON_EXCLUSIVE : LockType.UNLOCKED;
    }

    @SuppressWarnings("unchecked")
    static HashSet<Integer> lockers(Repository.Rec r) {
        Object o = r.get("NonExclusiveLockers");
        return o instanceof Set ? new HashSet<Integer>((Set<Integer>) o) : new HashSet<Integer>();
    }

    public void lockExclusive() { putLock(LockType.EXCLUSIVE, false); }
    public void unlock() { putLock(LockType.UNLOCKED, false); }

    /** Sets my lock; breakLock allows taking an exclusive lock another user holds. */
    public void putLock(LockType lock, boolean breakLock) {
        Repository.Rec r = stored("item");
        if (lock == null || lock.equals(LockType.UNCHANGED)) return;
        Repository.Rec before = copyOf(r);
        int me = userID();
        int locker = r.num("Locker");
        HashSet<Integer> others = lockers(r);
        if (lock.equals(LockType.EXCLUSIVE)) {
            if (locker != 0 && locker != me && !breakLock) {
                throw new com.starteam.exceptions.ServerException(null, "lock", 0, "The item is locked exclusively by "
                        + getServer().findUser(locker) + ".", false, null, 0, null);
            }
            r.put("Locker", Integer.valueOf(me));
            others.remove(Integer.valueOf(me));
        } else if (lock.equals(LockType.NON_EXCLUSIVE)) {
            if (locker == me) r.put("Locker", null);
            others.add(Integer.valueOf(me));
        } else {
            if (locker == me || breakLock) r.put("Locker", null);
            others.remove(Integer.valueOf(me));
        }
        r.put("NonExclusiveLockers", others);
        repo().changed(r, Repository.CHANGED, before);
    }

    // ---- read status and bookmarks (per user) ----
    @SuppressWarnings("unchecked")
    private HashSet<Integer> users(String key) {
        Object o = m_rec == null ? null : m_rec.get(key);
        return o instanceof Set ? new HashSet<Integer>((Set<Integer>) o) : new HashSet<Integer>();
    }

    private void setUser(String key, boolean in) {
        Repository.Rec r = stored("item");
        HashSet<Integer> s = users(key);
        if (in) s.add(Integer.valueOf(userID())); else s.remove(Integer.valueOf(userID()));
        r.put(key, s);
        repo().changed(r, Repository.CHANGED, r);
    }

    /** Unread: the user has not marked the current revision read. */
    public boolean isUnread() { return m_rec != null && !users("ReadBy" + m_rec.revs.size()).contains(Integer.valueOf(userID())); }
    public void modifyReadStatus(boolean read) { setUser("ReadBy" + stored("item").revs.size(), read); }
    public boolean isBookmarked() { return users("BookmarkedBy").contains(Integer.valueOf(userID())); }
    public void modifyBookmark(boolean bookmarked) { setUser("BookmarkedBy", bookmarked); }

    // ---- attachments ----
    @SuppressWarnings("unchecked")
    public Content[] getAttachments() {
        Object o = raw("$attachments");
        List<Content> out = new ArrayList<Content>();
        if (o instanceof List) for (Object[] a : (List<Object[]>) o) out.add(new Content(((Integer) a[0]).intValue(), (String) a[1], (byte[]) a[2]));
        return out.toArray(new Content[0]);
    }

    public void setAttachments(Content[] contents) {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        int next = 1;
        for (Content c : contents) next = Math.max(next, c.getID() + 1);
        for (Content c : contents) {
            int id = c.getID() > 0 ? c.getID() : next++;
            list.add(new Object[] {Integer.valueOf(id), c.getName(), c.bytes()});
        }
        edit("$attachments", list);
    }

    // ---- merge points ----
    @SuppressWarnings("unchecked")
    private ArrayList<int[]> mergePoints() {
        Object o = m_rec == null ? null : m_rec.get("MergePoints");
        return o instanceof List ? new ArrayList<int[]>((List<int[]>) o) : new ArrayList<int[]>();
    }

    /** Records that this revision took in the other item's revision. */
    public void recordMergePoint(Item source) {
        Repository.Rec r = stored("item");
        ArrayList<int[]> points = mergePoints();
        points.add(new int[] {source.getID(), source.getRevisionNumber(), r.id, getRevisionNumber()});
        r.put("MergePoints", points);
        repo().changed(r, Repository.CHANGED, r);
    }

    public MergePoint[] getMergeHistory() {
        List<MergePoint> out = new ArrayList<MergePoint>();
        for (int[] p : mergePoints()) out.add(new MergePoint(p));
        return out.toArray(new MergePoint[0]);
    }

    /** The last merge point from that source item, or null. */
    public MergePoint resolveMergePoint(Item source) {
        MergePoint found = null;
        for (int[] p : mergePoints()) if (source != null && p[0] == source.getID()) found = new MergePoint(p);
        return found;
    }

    public void deleteMergePoint(MergePoint point) {
        Repository.Rec r = stored("item");
        ArrayList<int[]> points = mergePoints();
        for (int i = 0; i < points.size(); i++) if (java.util.Arrays.equals(points.get(i), point.data())) { points.remove(i); break; }
        r.put("MergePoints", points);
        repo().changed(r, Repository.CHANGED, r);
    }

    // ---- behaviour (configuration of a share) ----
    public ViewMemberBehavior getBehavior() { return new ViewMemberBehavior(this); }
    public void setBehavior(ViewMemberBehavior b) { if (b != null) b.applyTo(this); }
    public void setBranchOnChange(boolean branchOnChange) { Repository.Rec r = stored("item"); r.put("BranchOnChange", Boolean.valueOf(branchOnChange)); repo().changed(r, Repository.CHANGED, r); }
    public void setFloatingConfiguration() { Repository.Rec r = stored("item"); r.put("FixedConfiguration", null); repo().changed(r, Repository.CHANGED, r); }
    public void setFixedConfiguration(ViewConfiguration config) {
        Repository.Rec r = stored("item");
        r.put("FixedConfiguration", config == null ? null : config.key());
        repo().changed(r, Repository.CHANGED, r);
    }

    public String toString() {
        Property d = getType().getPrimaryDescriptor();
        return d == null ? String.valueOf(getID()) : rawString(d.getName());
    }

    /** The type of items; createItem makes a new item of it in a folder. */
    public static class Type extends ViewMember.Type {
        protected Type(Server server, String name) { super(server, name); }

        public Item createItem(Folder parent) { return new TreeItem(this, parent); }

        /** A handle for a stored item of this type. */
        Item handle(Repository.Rec rec) { return new TreeItem(this, rec); }
    }
}
