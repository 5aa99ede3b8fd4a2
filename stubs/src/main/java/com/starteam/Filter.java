// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A stored filter of a type: columns, groupings and a query. */
public class Filter extends TypedResource implements ISecurable {
    private final Type ofType;

    Filter(Type ofType, Repository.Rec rec) {
        super(ofType.getServer().getTypes().find("Project"), rec);
        this.ofType = ofType;
    }

    public Filter(ViewMember.Type ofType, String name, Context context, boolean isPublic) {
        super(ofType.getServer().getTypes().find("Project"));
        this.ofType = ofType;
        edit("Name", name);
        edit("Context", Integer.valueOf(context.getID()));
        edit("Public", Boolean.valueOf(isPublic));
    }

    public Type getType() { return ofType; }
    public ISecurableContainer getParentContainer() { return ofType; }
    public String getName() { return rawString("Name"); }
    public void setName(String s) { edit("Name", s); }
    public boolean isPublic() { return rawFlag("Public"); }
    public void makePublic() { edit("Public", Boolean.TRUE); }
    public User getOwnedBy() { int id = rawInt("OwnedBy"); return id == 0 ? null : getServer().findUser(id); }
    public boolean isDeleted() { return rawFlag("Deleted"); }
    public Context getContext() { return Context.fromID(rawInt("Context")); }
    public void setContext(Context c) { edit("Context", Integer.valueOf(c.getID())); }
    public Query getQuery() { int id = rawInt("QueryID"); return id == 0 ? null : ofType.getQuery(id); }
    public void setQuery(Query q) { edit("QueryID", q == null ? null : Integer.valueOf(q.getID())); }

    @SuppressWarnings("unchecked")
    private ArrayList<Object[]> list(String key) {
        Object o = raw(key);
        return o instanceof List ? new ArrayList<Object[]>((List<Object[]>) o) : new ArrayList<Object[]>();
    }

    /** The properties the filter shows (its columns). */
    public PropertyCollection getProperties() {
        PropertyCollection out = new PropertyCollection();
        for (Column c : getColumns()) out.add(c.getProperty());
        return out;
    }

    public Column[] getColumns() {
        List<Column> out = new ArrayList<Column>();
        for (Object[] c : list("Columns")) {
            Property p = ofType.getProperties().find(((Integer) c[0]).intValue());
            if (p != null) out.add(new Column(p, ((Integer) c[1]).intValue()));
        }
        return out.toArray(new Column[0]);
    }

    public void setColumns(Column[] columns) {
        ArrayList<Object[]> l = new ArrayList<Object[]>();
        if (columns != null) for (Column c : columns) l.add(new Object[] {Integer.valueOf(c.getProperty().getID()), Integer.valueOf(c.getPixelWidth())});
        edit("Columns", l);
    }

    public void appendColumn(Property p, int width) {
        ArrayList<Object[]> l = list("Columns");
        l.add(new Object[] {Integer.valueOf(p.getID()), Integer.valueOf(width)});
        edit("Columns", l);
    }

    public void clearAllColumns() { edit("Columns", new ArrayList<Object[]>()); }

    public Grouping[] getGroupings() {
        List<Grouping> out = new ArrayList<Grouping>();
        for (Object[] g : list("Groupings")) {
            Property p = ofType.getProperties().find(((Integer) g[0]).intValue());
            if (p != null) out.add(Grouping.fromStored(p, g));
        }
        return out.toArray(new Grouping[0]);
    }

    public void setGroupings(Grouping[] groupings) {
        ArrayList<Object[]> l = new ArrayList<Object[]>();
        if (groupings != null) for (Grouping g : groupings) l.add(g.stored());
        edit("Groupings", l);
    }

    /** Adds a grouping (group: a group level, else a sort key); the returned grouping is the one stored. */
    public Grouping appendGrouping(Property p, boolean group) {
        Grouping g = new Grouping(p, group);
        g.owner = this;
        ArrayList<Object[]> l = list("Groupings");
        l.add(g.stored());
        edit("Groupings", l);
        g.index = l.size() - 1;
        return g;
    }

    public void clearAllGroupings() { edit("Groupings", new ArrayList<Object[]>()); }

    public int getGroupingDepth() {
        int n = 0;
        for (Grouping g : getGroupings()) if (g.isGroup()) n++;
        return n;
    }

    public Filter copy() { Filter f = new Filter(ofType, m_rec); f.m_edits.putAll(m_edits); return f; }
    public boolean isEqualTo(Filter other) { return other != null && other.getID() == getID() && other.m_edits.equals(m_edits); }

    public void update() { ofType.fireFilter(this, storeOwned(Repository.FILTER, ofType)); }

    public void delete() { if (markDeleted()) ofType.fireFilter(this, Repository.REMOVED); }

    public String toString() { return getName(); }

    /** Where a filter is kept: 1 server, 2 local, 3 both. */
    public static class Context extends Code {
        private static final long serialVersionUID = 1L;
        private Context(int id) { super(id, "Context " + id); }
        public static Context fromID(int id) { return new Context(id); }
    }

    /** A column of a filter. */
    public static class Column implements Serializable {
        private static final long serialVersionUID = 1L;
        private transient Property property;
        private int width;
        public Column(Property p, int width) { property = p; this.width = width; }
        public Property getProperty() { return property; }
        public void setProperty(Property p) { property = p; }
        public int getPixelWidth() { return width; }
        public void setPixelWidth(int w) { width = w; }
        public String getDebugString() { return "Column[" + property + "," + width + "]"; }
    }

    /** A grouping or sort key of a filter. */
    public static class Grouping {
        private Property property;
        private final boolean group;
        private boolean ascending = true, byDateOnly, byTextValue, caseSensitive;
        private Filter owner;
        private int index = -1;

        public Grouping(Property p, boolean group) { property = p; this.group = group; }

        static Grouping fromStored(Property p, Object[] g) {
            Grouping x = new Grouping(p, ((Boolean) g[1]).booleanValue());
            x.ascending = ((Boolean) g[2]).booleanValue();
            x.byDateOnly = ((Boolean) g[3]).booleanValue();
            x.byTextValue = ((Boolean) g[4]).booleanValue();
            x.caseSensitive = ((Boolean) g[5]).booleanValue();
            return x;
        }

        Object[] stored() {
            return new Object[] {Integer.valueOf(property.getID()), Boolean.valueOf(group), Boolean.valueOf(ascending),
                Boolean.valueOf(byDateOnly), Boolean.valueOf(byTextValue), Boolean.valueOf(caseSensitive)};
        }

        private void changed() {
            if (owner == null || index < 0) return;
            ArrayList<Object[]> l = owner.list("Groupings");
            if (index < l.size()) { l.set(index, stored()); owner.edit("Groupings", l); }
        }

        public Property getProperty() { return property; }
        public void setProperty(Property p) { property = p; changed(); }
        public boolean isGroup() { return group; }
        public boolean isAscending() { return ascending; }
        public void setAscending(boolean b) { ascending = b; changed(); }
        public boolean isByDateOnly() { return byDateOnly; }
        public void setByDateOnly(boolean b) { byDateOnly = b; changed(); }
        public boolean isByTextValue() { return byTextValue; }
        public void setByTextValue(boolean b) { byTextValue = b; changed(); }
        public boolean isCaseSensitive() { return caseSensitive; }
        public void setCaseSensitive(boolean b) { caseSensitive = b; changed(); }
        public String getDebugString() { return "Grouping[" + property + (group ? ",group" : ",sort") + (ascending ? ",asc" : ",desc") + "]"; }
    }
}
