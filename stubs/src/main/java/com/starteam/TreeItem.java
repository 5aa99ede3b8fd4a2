// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** An item that can have child items of its type (tasks, topics, requirements). */
public class TreeItem extends Item {
    TreeItem(Item.Type type, Folder parent) { super(type, parent); }
    TreeItem(Item.Type type, Repository.Rec rec) { super(type, rec); }

    /** The parent item's ID, or -1 for an item without a parent. */
    public int getParentID() { return m_rec == null ? (raw("$parent") == null ? -1 : rawInt("$parent")) : m_rec.num("ParentTreeID", -1); }

    /** A new child item (stored by update()). */
    public TreeItem createChild() {
        TreeItem child = (TreeItem) ((Item.Type) getType()).createItem(getParentFolder());
        child.edit("$parent", Integer.valueOf(getID()));
        return child;
    }

    public void update() {
        Object parent = m_edits.remove("$parent");
        boolean added = isNew();
        super.update();
        if (added && parent != null) {
            m_rec.put("ParentTreeID", parent);
            repo().save();
        }
    }

    public TreeItem[] getChildren() {
        List<TreeItem> out = new ArrayList<TreeItem>();
        if (m_rec == null) return new TreeItem[0];
        for (Repository.Rec r : repo().select(Repository.ITEM, "ParentTreeID", Integer.valueOf(m_rec.id))) {
            if (!r.flag("Deleted")) out.add((TreeItem) Item.of(getServer(), r));
        }
        return out.toArray(new TreeItem[0]);
    }

    /** Makes this item a child of another item of the tree. */
    public void moveTo(TreeItem parent) {
        Repository.Rec r = stored("item");
        Repository.Rec before = Item.copyOf(r);
        r.put("ParentTreeID", parent == null ? null : Integer.valueOf(parent.getID()));
        if (parent != null) r.put("ParentFolderID", Integer.valueOf(parent.rec().num("ParentFolderID")));
        repo().changed(r, Repository.MOVED, before);
    }

    public void moveTo(Folder folder) { super.moveTo(folder); }

    /** Removes the item with its children. */
    public void remove() {
        for (TreeItem c : getChildren()) c.remove();
        super.remove();
    }

    public Item shareTo(Folder target) { return super.shareTo(target); }

    /** Types of tree items. */
    public static class Type extends Item.Type {
        Type(Server server, String name) { super(server, name); }
        public Item createItem(Folder parent) { return new TreeItem(this, parent); }
        Item handle(Repository.Rec rec) { return new TreeItem(this, rec); }
    }
}
