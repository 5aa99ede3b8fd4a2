// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.IItemListener;
import com.starteam.events.ItemUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of one type in the folders a folder list manager names, through a filter: its query
 * selects, its sort keys order, its group keys group them into a tree of lines.
 */
public class ViewMemberListManager {
    private final Item.Type type;
    private final FolderListManager folders;
    private Filter filter;
    private PropertyCollection extra = new PropertyCollection();
    private boolean sorted = true, grouped = true, userVisibleOnly;
    private List<Item> items;
    private List<Object> lines;
    private List<com.starteam.GroupNode> roots;

    public ViewMemberListManager(Item.Type type, FolderListManager folders) {
        this.type = type;
        this.folders = folders;
    }

    public Item.Type getType() { return type; }
    public FolderListManager getFolderListManager() { return folders; }
    public Filter getFilter() { return filter; }
    public void setFilter(Filter f) { filter = f; items = null; }
    public PropertyCollection getExtraCachedProperties() { return extra; }
    public void setExtraCachedProperties(PropertyCollection p) { extra = p == null ? new PropertyCollection() : p; }
    public PropertyCollection getCachedPropertiesForFilter() { return filter == null ? new PropertyCollection() : filter.getProperties(); }
    public PropertyCollection getAllCachedProperties() {
        PropertyCollection all = new PropertyCollection(getCachedPropertiesForFilter().toArray(new Property[0]));
        for (Object p : extra) if (!all.contains(p)) all.add(p);
        return all;
    }
    public boolean getUserVisibleFoldersOnly() { return userVisibleOnly; }
    public void setUserVisibleFoldersOnly(boolean b) { userVisibleOnly = b; items = null; }
    public void sortViewMembers(boolean enable) { sorted = enable; items = null; }
    public void groupViewMembers(boolean enable) { grouped = enable; items = null; }
    public boolean isGrouped() { return grouped && filter != null && filter.getGroupingDepth() > 0; }
    public boolean isRefreshRequired() { return type.getServer().repo().isChangedOnDisk(); }
    public void refresh() { type.getServer().repo().reloadIfChanged(); items = null; }
    public void discard() { items = null; }
    public void close() { items = null; }

    private List<Item> items() {
        if (items != null) return items;
        items = new ArrayList<Item>();
        Query q = filter == null ? null : filter.getQuery();
        for (Folder f : folders.folderList()) {
            if (userVisibleOnly && !f.getEffectiveUserVisible()) continue;
            ViewMemberCollection c = f.getItems(type);
            for (int i = 0; i < c.size(); i++) {
                Item item = (Item) c.get(i);
                if (q == null || q.evaluate(null, item)) items.add(item);
            }
        }
        if (sorted && filter != null && filter.getGroupings().length > 0) {
            final Filter.Grouping[] keys = filter.getGroupings();
            Collections.sort(items, new Comparator<Item>() {
                public int compare(Item a, Item b) {
                    for (Filter.Grouping g : keys) {
                        int c = compareValues(a, b, g);
                        if (c != 0) return g.isAscending() ? c : -c;
                    }
                    return 0;
                }
            });
        }
        buildLines();
        return items;
    }

    private static String text(Item item, Property p) { return p.getDisplayValue(item.getValue(p)); }

    @SuppressWarnings("unchecked")
    private static int compareValues(Item a, Item b, Filter.Grouping g) {
        Object x = a.getValue(g.getProperty()), y = b.getValue(g.getProperty());
        if (g.isByTextValue() || !(x instanceof Comparable) || x.getClass() != (y == null ? null : y.getClass())) {
            String s = text(a, g.getProperty()), t = text(b, g.getProperty());
            return g.isCaseSensitive() ? s.compareTo(t) : s.compareToIgnoreCase(t);
        }
        return ((Comparable<Object>) x).compareTo(y);
    }

    /** Lines: group nodes (when grouped) followed by their items. */
    private void buildLines() {
        lines = new ArrayList<Object>();
        roots = new ArrayList<com.starteam.GroupNode>();
        if (!isGrouped()) { lines.addAll(items); return; }
        List<Filter.Grouping> groups = new ArrayList<Filter.Grouping>();
        for (Filter.Grouping g : filter.getGroupings()) if (g.isGroup()) groups.add(g);
        Map<String, com.starteam.GroupNode> byPath = new LinkedHashMap<String, com.starteam.GroupNode>();
        for (Item item : items) {
            String path = "";
            com.starteam.GroupNode parent = null;
            for (int d = 0; d < groups.size(); d++) {
                String name = text(item, groups.get(d).getProperty());
                path += "\u0000" + name;
                com.starteam.GroupNode node = byPath.get(path);
                if (node == null) {
                    node = new com.starteam.GroupNode(name, d, parent);
                    byPath.put(path, node);
                    if (parent == null) roots.add(node); else parent.addChild(node);
                    lines.add(node);
                    node.start = lines.size() - 1;
                }
                node.length++;
                parent = node;
            }
            lines.add(item);
        }
    }

    public ViewMemberCollection getViewMembers() {
        ViewMemberCollection out = new ViewMemberCollection();
        out.addAll(items());
        return out;
    }

    public ViewMemberCollection getViewMembers(Folder folder, boolean recursive) {
        ViewMemberCollection out = new ViewMemberCollection();
        for (Item i : items()) {
            for (Folder p = i.getParentFolder(); p != null; p = recursive ? p.getParentFolder() : null) {
                if (p.getID() == folder.getID()) { out.add(i); break; }
            }
        }
        return out;
    }

    public ViewMember findViewMember(int id) {
        for (Item i : items()) if (i.getID() == id) return i;
        return null;
    }

    public int getViewMemberID(Item item) { return item.getID(); }

    /** The listed items a label holds. */
    public ViewMemberCollection selectBy(Label label) {
        ViewMemberCollection out = new ViewMemberCollection();
        for (Item i : items()) if (label.revisionOf(i.getID()) != null) out.add(i);
        return out;
    }

    /** The listed items that meet a query. */
    public ViewMemberCollection selectBy(Query query) {
        ViewMemberCollection out = new ViewMemberCollection();
        for (Item i : items()) if (query.evaluate(null, i)) out.add(i);
        return out;
    }

    public com.starteam.GroupNode[] getViewMemberGroups() { items(); return roots.toArray(new com.starteam.GroupNode[0]); }
    public int getVisibleLines() { items(); return lines.size(); }
    public boolean isGroupNodeAtLine(int line) { items(); return lines.get(line) instanceof GroupNode; }
    public com.starteam.GroupNode getGroupNodeAtLine(int line) { items(); Object o = lines.get(line); return o instanceof com.starteam.GroupNode ? (com.starteam.GroupNode) o : null; }
    public ViewMember getViewMemberAtLine(int line) { items(); Object o = lines.get(line); return o instanceof Item ? (Item) o : null; }

    /** One text per line: the group name, or the item's primary descriptor. */
    public String[] getFullDisplay() {
        items();
        String[] out = new String[lines.size()];
        for (int i = 0; i < out.length; i++) out[i] = lines.get(i).toString();
        return out;
    }

    private String scope() { return "vmlm:" + System.identityHashCode(this); }
    public void addItemListener(IItemListener l) { Events.addItemListener(type.getServer(), l, scope(), folders.getView(), null, type, 0); }
    public void removeItemListener(IItemListener l) { Events.remove(l, scope()); }
    public void addItemUpdateListener(ItemUpdateListener l) { Events.addItemListener(type.getServer(), l, scope() + "u", folders.getView(), null, type, 0); }
    public void removeItemUpdateListener(ItemUpdateListener l) { Events.remove(l, scope() + "u"); }

    /** A node of the group tree of an item list. */
    public static class GroupNode {
        private final String name;
        private final int depth;
        private final GroupNode parent;
        private final List<GroupNode> children = new ArrayList<GroupNode>();
        private boolean expanded = true;
        int start, length;

        GroupNode(String name, int depth, GroupNode parent) { this.name = name; this.depth = depth; this.parent = parent; }

        public String getName() { return name; }
        public int getDepth() { return depth; }
        public GroupNode getParent() { return parent; }
        public GroupNode[] getChildren() { return children.toArray(new GroupNode[0]); }
        public int getNumChildren() { return children.size(); }
        public void addChild(GroupNode child) { children.add(child); }
        public boolean isLeafNode() { return children.isEmpty(); }
        public boolean isExpanded() { return expanded; }
        public void setExpanded(boolean b) { expanded = b; }
        public int getStart() { return start; }
        public int getLength() { return length; }
        public int getNumVisibleLines() { return expanded ? length + children.size() : 1; }
        public String getDebugString() { return "Group[" + name + ",depth " + depth + ",start " + start + ",items " + length + "]"; }
        public String toString() { return name; }
    }
}
