// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.Map;

/** One revision of a view member, as its history lists it. */
public class ViewMemberRevision extends TypedResource {
    private final Item item;
    private final int index;

    ViewMemberRevision(Item item, int index) {
        super(item.getType(), item.rec());
        this.item = item;
        this.index = index;
        m_snapshot = item.rec().revs.get(index);
    }

    private Map<String, Object> rev() { return m_snapshot; }
    public int getObjectID() { return item.getID(); }
    public int getParentItemID() { return item.getID(); }
    public int getParentFolderItemID() { return item.rec().num("ParentFolderID"); }
    public View getView() { return getServer().findView(((Integer) rev().get("ViewID")).intValue()); }
    public Project getProject() { View v = getView(); return v == null ? null : v.getProject(); }
    public User getCreatedBy() { return getServer().findUser(((Integer) rev().get("ModifiedUserID")).intValue()); }
    public DateTime getTime() { return new DateTime(((Long) rev().get("ModifiedTime")).longValue()); }
    public DateTime getObjectTime() { return getTime(); }
    public boolean isBranched() { return index >= item.rec().num("BranchStart") && item.rec().get("BranchStart") != null; }
    public BranchState getBranchState() { return new BranchState(isBranched() ? 1 : item.isRootShare() ? 2 : 0); }
    public String toString() { return item + " @ " + rev().get("DotNotation"); }

    /** Branch state codes: 0 not branched, 1 branched, 2 root. */
    public static class BranchState extends Code {
        private static final long serialVersionUID = 1L;
        BranchState(int id) { super(id, new String[] {"Not branched", "Branched", "Root"}[id]); }
    }
}
