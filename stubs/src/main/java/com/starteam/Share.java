// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;

import java.util.ArrayList;
import java.util.List;

/** One place (view and folder) where an object appears. */
public class Share extends TypedResource {
    private final Server server;

    Share(Server server, Repository.Rec rec) { super(server.getTypes().find(rec.str("ItemType")), rec); this.server = server; }

    private Item item() { return Item.of(server, m_rec); }
    public int getVMID() { return m_rec.id; }
    public int getObjectID() { return m_rec.id; }
    public int getFolderItemID() { return m_rec.num("ParentFolderID"); }
    public String getFolderPath() { Folder f = item().getParentFolder(); return f == null ? "" : f.getFolderHierarchy(); }
    public View getView() { return server.findView(m_rec.num("ViewID")); }
    public String getViewPath() { View v = getView(); return v == null ? "" : v.getFullName(); }
    public boolean isViewDeleted() { View v = getView(); return v == null || v.isDeleted(); }
    public boolean isDeleted() { return m_rec.flag("Deleted"); }
    public boolean isRelated() { return m_rec.get("ShareParentID") != null; }
    public Project getProject() { View v = getView(); return v == null ? null : v.getProject(); }
    public String getProjectName() { Project p = getProject(); return p == null ? "" : p.getName(); }
    public DotNotation getDotNotation() { return item().getDotNotation(); }
    public DateTime getCreatedTime() { return item().getCreatedTime(); }
    public User getCreatedBy() { return item().getCreatedBy(); }
    public DateTime getModifiedTime() { return item().getModifiedTime(); }
    public DateTime getEndModifiedTime() { return isDeleted() ? getDeletedTime() : null; }
    public User getModifiedBy() { return item().getModifiedBy(); }
    public DateTime getDeletedTime() { return item().getDeletedTime(); }
    public User getDeletedBy() { return item().getDeletedBy(); }
    public Share getParentShare() {
        Repository.Rec p = server.repo().find(Repository.ITEM, m_rec.num("ShareParentID"));
        return p == null ? null : new Share(server, p);
    }
    public Share[] getChildShares() {
        List<Share> out = new ArrayList<Share>();
        for (Repository.Rec r : server.repo().select(Repository.ITEM, "ShareParentID", Integer.valueOf(m_rec.id))) out.add(new Share(server, r));
        return out.toArray(new Share[0]);
    }
    public int getDerivedCount() { return getChildShares().length; }
    public String toString() { return getViewPath() + ":" + getFolderPath(); }
}
