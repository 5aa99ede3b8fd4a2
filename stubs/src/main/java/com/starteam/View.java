// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderUpdateListener;
import com.starteam.events.IFolderListener;
import com.starteam.events.IItemListener;
import com.starteam.events.ItemUpdateListener;
import com.starteam.events.LabelListener;
import com.starteam.events.ViewListener;
import com.starteam.exceptions.ItemNotFoundException;
import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A view of a project: a folder tree of items. A child view starts with copies of the items of
 * its parent (their revisions up to the configuration chosen), and changes apart from it.
 */
public class View extends TypedResource implements ISecurableContainer {
    private static final int SHARE_ALL = 0, SHARE_DEFAULT = 1, SHARE_NONE = 2, SHARE_THESE = 3;

    /** Settings of a view to be created by update(). */
    private View parentForNew;
    private Folder sharedFolder;
    private ViewConfiguration configForNew;
    private ViewConfiguration fixedConfiguration;

    View(Server server, Repository.Rec rec) { super(server.getTypes().find("View"), rec); }

    public View(View source, boolean isReference, boolean isRoot, String name, String description, Folder sharedFolder,
            String path, ViewConfiguration config, boolean branchOnShare) {
        super(source.getServer().getTypes().find("View"));
        parentForNew = isRoot ? null : source;
        this.sharedFolder = sharedFolder;
        configForNew = config;
        edit("ProjectID", Integer.valueOf(source.rawInt("ProjectID")));
        edit("Name", name);
        edit("Description", description);
        edit("WorkingFolder", path);
        edit("Reference", Boolean.valueOf(isReference));
        edit("BranchOnShare", Boolean.valueOf(branchOnShare));
    }

    public View(View source, String name, String description, String path) {
        this(source, false, false, name, description, source.getRootFolder(), path, ViewConfiguration.createTip(), false);
    }

    /** A read-only view of the source view as of a configuration (a label, promotion state or time). */
    public View(View source, ViewConfiguration config) {
        super(source.getType(), source.rec());
        fixedConfiguration = config;
    }

    private Repository repo() { return getServer().repo(); }
    private int userID() { return getServer().getLoggedInUserID(); }

    public int getViewID() { return getID(); }
    public String getName() { return rawString("Name"); }
    public void setName(String s) { edit("Name", s); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String s) { edit("Description", s); }
    public String getDefaultPath() { return rawString("WorkingFolder"); }
    public void setDefaultPath(String s) { edit("WorkingFolder", s); }
    public String getAlternatePath() { Object o = raw("AlternatePath"); return o == null ? null : o.toString(); }
    public void setAlternatePath(String s) { edit("AlternatePath", s); }
    public String getPath() { String alt = getAlternatePath(); return alt != null && alt.length() > 0 ? alt : getDefaultPath(); }
    public String getFullName() { Project p = getProject(); return (p == null ? "" : p.getName() + ":") + getName(); }
    public DateTime getCreatedTime() { return rawTime("CreatedTime"); }
    public User getCreatedBy() { return getServer().findUser(rawInt("CreatedUserID")); }
    public boolean isDeleted() { return rawFlag("Deleted"); }
    public boolean isReference() { return rawFlag("Reference"); }
    public boolean isRoot() { return rawInt("ParentViewID") == 0; }
    public boolean isBranch() { return !isRoot() && !isReference(); }
    public boolean isNonDerived() { return isRoot(); }
    public boolean isBranchAll() { return isBranch() && rawInt("ShareMode") == SHARE_ALL; }
    public boolean isBranchNone() { return isBranch() && rawInt("ShareMode") == SHARE_NONE; }
    public boolean isBranchOnShare() { return rawFlag("BranchOnShare"); }
    public void setBranchOnShare(boolean b) { edit("BranchOnShare", Boolean.valueOf(b)); }
    public boolean isReadOnly() { return fixedConfiguration != null || rawFlag("ReadOnly"); }
    public boolean isAccessible() { return hasPermissions(null); }
    public StatusMethod getStatusMethodOverride() {
        int id = rawInt("StatusMethod");
        return id == StatusMethod.CENTRAL.getID() ? StatusMethod.CENTRAL : id == StatusMethod.PER_FOLDER.getID() ? StatusMethod.PER_FOLDER : null;
    }
    public void setStatusMethodOverride(StatusMethod m) { edit("StatusMethod", m == null ? null : Integer.valueOf(m.getID())); }
    public FileBasedStatusManager getFileStatusManager() { return StatusMethod.getStatusManager(this); }
    public ISecurableContainer getParentContainer() { return getProject(); }

    public Project getProject() { return getServer().findProject(rawInt("ProjectID")); }
    public View getParentView() { int p = rawInt("ParentViewID"); return p == 0 ? null : getServer().findView(p); }

    public View[] getDerivedViews() {
        List<View> out = new ArrayList<View>();
        for (Repository.Rec r : repo().select(Repository.VIEW, "ParentViewID", Integer.valueOf(getID()))) {
            if (!r.flag("Deleted")) out.add(getServer().view(r));
        }
        return out.toArray(new View[0]);
    }

    public Folder getRootFolder() {
        Repository.Rec r = repo().find(Repository.ITEM, rawInt("RootFolderID"));
        if (r == null) throw new ItemNotFoundException("View " + getName() + " has no root folder.");
        Folder root = (Folder) Item.of(getServer(), r);
        root.m_view = this;
        if (fixedConfiguration == null) return root;
        Folder rev = (Folder) fixedConfiguration.select(root);
        if (rev == null) throw new ItemNotFoundException("View " + getName() + " had no root folder then.");
        rev.m_config = fixedConfiguration;
        rev.m_view = this;
        return rev;
    }

    public Folder findFolder(int id) {
        Item i = findItem(getServer().getTypes().FOLDER, id);
        return (Folder) i;
    }

    /** The item of that type and id in this view, or null. */
    public Item findItem(Item.Type type, int id) {
        Repository.Rec r = repo().find(Repository.ITEM, id);
        if (r == null || r.flag("Deleted") || r.num("ViewID") != getID()) return null;
        if (type != null && !type.getName().equals(r.get("ItemType"))) return null;
        Item item = Item.of(getServer(), r);
        item.m_view = this;
        if (fixedConfiguration == null) return item;
        Item rev = fixedConfiguration.select(item);
        if (rev != null) { rev.m_config = fixedConfiguration; rev.m_view = this; }
        return rev;
    }

    /** An item of this view by id, deleted or not. */
    public Item getDisembodiedItem(Item.Type type, int id) {
        Repository.Rec r = repo().find(Repository.ITEM, id);
        if (r == null || (type != null && !type.getName().equals(r.get("ItemType")))) {
            throw new ItemNotFoundException("No " + (type == null ? "item" : type.getName()) + " with id " + id + ".");
        }
        Item item = Item.of(getServer(), r);
        item.m_view = this;
        return item;
    }

    public Item resolveLinkEndpoint(Link.Endpoint endpoint) {
        Item item = findItem(null, endpoint.getVMID());
        if (item == null || !endpoint.isPinned()) return item;
        return item.getFromHistory(endpoint.getRevisionNumber());
    }

    public ViewConfiguration getConfiguration() { return fixedConfiguration != null ? fixedConfiguration : ViewConfiguration.createTip(); }
    public ViewConfiguration getBaseConfiguration() {
        Object o = raw("BaseConfiguration");
        return o instanceof String ? ViewConfiguration.parse(getServer(), (String) o) : ViewConfiguration.createTip();
    }

    public RecycleBin getRecycleBin() { return new RecycleBin(this); }

    public PromotionModel getPromotionModel() { return new PromotionModel(this); }
    public void refreshPromotionModel() { repo().reloadIfChanged(); }

    // ---- labels ----
    public View.Label[] getLabels() {
        List<View.Label> out = new ArrayList<View.Label>();
        for (com.starteam.Label l : com.starteam.Label.all(getServer(), getID())) out.add((View.Label) l);
        return out.toArray(new View.Label[0]);
    }
    public View.Label[] getActiveLabels() { return getLabels(); }
    public View.Label[] fetchAllLabels() { return getLabels(); }
    public View.Label[] fetchAllLabels(View other) { return other == null ? new View.Label[0] : other.getLabels(); }

    public View.Label findLabel(int id) {
        for (View.Label l : getLabels()) if (l.getID() == id) return l;
        return null;
    }

    /** A label of this view's state at a time (null: now); every item gets its revision as of then. */
    public com.starteam.Label createViewLabel(String name, String description, DateTime time, boolean buildLabel, boolean frozen) {
        long t = time == null ? System.currentTimeMillis() : time.toJavaMsec();
        HashMap<Integer, Integer> items = new HashMap<Integer, Integer>();
        for (Repository.Rec r : repo().select(Repository.ITEM, "ViewID", Integer.valueOf(getID()))) {
            int rev = revisionAt(r, t);
            if (rev >= 0 && !(r.flag("Deleted") && r.lng("DeletedTime") <= t)) items.put(Integer.valueOf(r.id), Integer.valueOf(rev));
        }
        return com.starteam.Label.create(this, name, description, t, false, buildLabel, frozen, items);
    }

    /** A label items get attached to one by one. */
    public com.starteam.Label createRevisionLabel(String name, String description, boolean frozen) {
        return com.starteam.Label.create(this, name, description, System.currentTimeMillis(), true, false, frozen, new HashMap<Integer, Integer>());
    }

    public com.starteam.Label cloneViewLabel(com.starteam.Label from, String name, String description, boolean buildLabel, boolean frozen) {
        return com.starteam.Label.create(this, name, description, from.getTime().toJavaMsec(), false, buildLabel, frozen, from.items());
    }

    public com.starteam.Label cloneRevisionLabel(com.starteam.Label from, String name, String description, boolean frozen) {
        return com.starteam.Label.create(this, name, description, System.currentTimeMillis(), true, false, frozen, from.items());
    }

    static int revisionAt(Repository.Rec r, long t) {
        for (int i = r.revs.size() - 1; i >= 0; i--) {
            if (((Long) r.revs.get(i).get("ModifiedTime")).longValue() <= t) return i;
        }
        return -1;
    }

    // ---- child views ----
    public View createChildViewShareAllItems(String name, String description, Folder shared, String path, ViewConfiguration config, boolean branchOnShare) {
        return createChild(name, description, shared, path, config, branchOnShare, SHARE_ALL, null);
    }
    public View createChildViewShareDefaultItems(String name, String description, Folder shared, String path, ViewConfiguration config, boolean branchOnShare) {
        Project p = getProject();
        return createChild(name, description, shared, path, config, branchOnShare, SHARE_DEFAULT, p == null ? null : p.getDefaultItemTypes());
    }
    public View createChildViewShareNoItems(String name, String description, Folder shared, String path, ViewConfiguration config, boolean branchOnShare) {
        return createChild(name, description, shared, path, config, branchOnShare, SHARE_NONE, null);
    }
    public View createChildViewShareTheseItems(String name, String description, Folder shared, String path, ViewConfiguration config,
            boolean branchOnShare, TypeCollection types) {
        return createChild(name, description, shared, path, config, branchOnShare, SHARE_THESE, types);
    }

    private View createChild(String name, String description, Folder shared, String path, ViewConfiguration config,
            boolean branchOnShare, int mode, TypeCollection types) {
        View v = new View(this, false, false, name, description, shared, path, config, branchOnShare);
        v.edit("ShareMode", Integer.valueOf(mode));
        v.typesForNew = types;
        v.update();
        return v;
    }

    private TypeCollection typesForNew;

    /** Stores a new view (copying the parent's items) or the edits of this one. */
    public void update() {
        Repository repo = repo();
        if (m_rec != null) {
            Repository.Rec before = Item.copyOf(m_rec);
            for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
            m_edits.clear();
            repo.changed(m_rec, Repository.CHANGED, before);
            return;
        }
        m_rec = repo.create(Repository.VIEW);
        getServer().keepView(this);
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        m_rec.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
        m_rec.put("CreatedUserID", Integer.valueOf(userID()));
        if (parentForNew != null) {
            m_rec.put("ParentViewID", Integer.valueOf(parentForNew.getID()));
            if (configForNew != null) m_rec.put("BaseConfiguration", configForNew.key());
            Folder from = sharedFolder != null ? sharedFolder : parentForNew.getRootFolder();
            long t = configForNew == null ? Long.MAX_VALUE : configForNew.timeOf(getServer());
            int mode = m_rec.num("ShareMode");
            Repository.Rec root = copyTree(from.rec(), 0, t, configForNew, mode, typesForNew);
            m_rec.put("RootFolderID", Integer.valueOf(root.id));
        } else {
            m_rec.put("RootFolderID", Integer.valueOf(Project.newRootFolder(this, m_rec).id));
        }
        repo.changed(m_rec, Repository.ADDED, null);
        parentForNew = null;
    }

    /** Copies a folder record (and what it holds) into this view, with revisions up to time t or a label. */
    private Repository.Rec copyTree(Repository.Rec folder, int parentID, long t, ViewConfiguration config, int mode, TypeCollection types) {
        Repository.Rec copy = copyItem(folder, parentID, t, config);
        for (Repository.Rec r : repo().select(Repository.ITEM, "ParentFolderID", Integer.valueOf(folder.id))) {
            if (r.flag("Deleted")) continue;
            String type = r.str("ItemType");
            if ("Folder".equals(type)) {
                copyTree(r, copy.id, t, config, mode, types);
            } else if (mode == SHARE_ALL || (mode != SHARE_NONE && types != null && types.find(type) != null)) {
                copyItem(r, copy.id, t, config);
            }
        }
        return copy;
    }

    private Repository.Rec copyItem(Repository.Rec from, int parentID, long t, ViewConfiguration config) {
        int upTo = config != null && config.isLabelBased() ? labelRevision(config, from) : revisionAt(from, t);
        if (upTo < 0) upTo = from.revs.size() - 1;
        Repository.Rec c = repo().create(Repository.ITEM);
        c.v.putAll(from.v);
        c.v.remove("Locker");
        c.v.remove("NonExclusiveLockers");
        c.put("ViewID", Integer.valueOf(m_rec.id));
        c.put("ParentFolderID", parentID == 0 ? null : Integer.valueOf(parentID));
        c.put("ShareParentID", Integer.valueOf(from.id));
        c.revs = new ArrayList<Map<String, Object>>(from.revs.subList(0, upTo + 1));
        if (!isReference()) {
            c.put("DotBase", from.revs.get(upTo).get("DotNotation") + ".1");
            c.put("BranchStart", Integer.valueOf(upTo));
        }
        return c;
    }

    private static int labelRevision(ViewConfiguration config, Repository.Rec item) {
        Integer rev = config.getLabel().revisionOf(item.id);
        return rev == null ? -1 : rev.intValue();
    }

    public void remove() {
        m_rec.put("Deleted", Boolean.TRUE);
        repo().changed(m_rec, Repository.REMOVED, m_rec);
    }

    public View copy() { View v = new View(getServer(), m_rec); v.m_edits.putAll(m_edits); return v; }
    public boolean isEqualTo(View other) { return other != null && other.getID() == getID() && other.m_edits.equals(m_edits); }
    /**
     * The body is empty in this stub, so nothing is released; in the SDK, close releases the
     * view's cached folders, items and labels along with the server resources held for the view.
     */
    public void close() { }
    public void populate() { repo().reloadIfChanged(); }
    public boolean isRefreshRequired() { return repo().isChangedOnDisk(); }
    public void refresh() { repo().reloadIfChanged(); }
    public void discard() { m_edits.clear(); }
    /**
     * This and the next two discard methods do nothing in this stub; in the SDK they drop the
     * view's cached labels or folder tree so that the next access fetches them again.
     */
    public void discardActiveLabels() { }
    public void discardLabels() { }
    public void discardFolders() { }
    public boolean isRefreshActiveLabelsRequired() { return repo().isChangedOnDisk(); }
    public boolean isRefreshLabelsRequired() { return repo().isChangedOnDisk(); }
    public boolean isRefreshFoldersRequired() { return repo().isChangedOnDisk(); }
    public void refreshActiveLabels() { repo().reloadIfChanged(); }
    public void refreshLabels() { repo().reloadIfChanged(); }
    public void refreshFolders() { repo().reloadIfChanged(); }

    public CheckinManager createCheckinManager() { return new CheckinManager(this, null); }
    public CheckinManager createCheckinManager(CheckinOptions o) {
        if (o != null && o.getView() == null) o.setView(this);
        return new CheckinManager(this, o);
    }
    public CheckoutManager createCheckoutManager() { return new CheckoutManager(this, null); }
    public CheckoutManager createCheckoutManager(CheckoutOptions o) { return new CheckoutManager(this, o); }

    /** Unread items of a type that name me as responsible or as a recipient. */
    public ViewMemberCollection getNewNotificationItems(Item.Type type) {
        ViewMemberCollection out = new ViewMemberCollection();
        Integer me = Integer.valueOf(userID());
        for (Repository.Rec r : repo().select(Repository.ITEM, "ViewID", Integer.valueOf(getID()))) {
            if (r.flag("Deleted") || !type.getName().equals(r.get("ItemType"))) continue;
            Map<String, Object> tip = r.tip();
            boolean mine = me.equals(tip.get("Responsibility")) || me.equals(tip.get("StTaskResponsibility"));
            Object rcpt = tip.get("Recipients");
            if (rcpt instanceof int[]) for (int id : (int[]) rcpt) mine |= id == me.intValue();
            Item item = Item.of(getServer(), r);
            item.m_view = this;
            if (mine && item.isUnread()) out.add(item);
        }
        return out;
    }

    public boolean hasNewNotificationItems(Item.Type type) { return !getNewNotificationItems(type).isEmpty(); }

    // ---- listeners ----
    private String scope(String what, com.starteam.Type type) { return "view:" + getID() + ":" + what + ":" + (type == null ? "*" : type.getName()); }

    public void addFolderListener(IFolderListener l) { Events.addFolderListener(getServer(), l, scope("f", null), this, null, 0); }
    public void removeFolderListener(IFolderListener l) { Events.remove(l, scope("f", null)); }
    public void addFolderUpdateListener(FolderUpdateListener l) { Events.addFolderListener(getServer(), l, scope("fu", null), this, null, 0); }
    public void removeFolderUpdateListener(FolderUpdateListener l) { Events.remove(l, scope("fu", null)); }
    public void addItemListener(IItemListener l, Item.Type type) { Events.addItemListener(getServer(), l, scope("i", type), this, null, type, 0); }
    public void addItemListener(IItemListener l, Item.Type type, PropertyCollection props) { addItemListener(l, type); }
    public void removeItemListener(IItemListener l, Item.Type type) { Events.remove(l, scope("i", type)); }
    public void addItemUpdateListener(ItemUpdateListener l, Item.Type type) { Events.addItemListener(getServer(), l, scope("iu", type), this, null, type, 0); }
    public void removeItemUpdateListener(ItemUpdateListener l, Item.Type type) { Events.remove(l, scope("iu", type)); }
    public void addLabelListener(LabelListener l) { Events.addLabelListener(getServer(), l, scope("l", null), getID()); }
    public void removeLabelListener(LabelListener l) { Events.remove(l, scope("l", null)); }
    public void addViewListener(ViewListener l) { Events.addViewListener(getServer(), l, scope("v", null), 0, getID()); }
    public void removeViewListener(ViewListener l) { Events.remove(l, scope("v", null)); }

    public String toString() { return getName(); }

    /** A label of a view. */
    public static class Label extends com.starteam.Label {
        Label(Server server, Repository.Rec rec) { super(server, rec); }
    }
}
