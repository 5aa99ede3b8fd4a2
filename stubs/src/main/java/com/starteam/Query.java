// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A stored query of a type: a name and a tree of conditions. */
public class Query extends TypedResource implements ISecurable {
    private final Type ofType;

    Query(Type ofType, Repository.Rec rec) {
        super(ofType.getServer().getTypes().find("Project"), rec);
        this.ofType = ofType;
    }

    public Query(ViewMember.Type ofType, boolean isPublic, String name, QueryNode node) {
        super(ofType.getServer().getTypes().find("Project"));
        this.ofType = ofType;
        edit("Name", name);
        edit("Node", node);
        edit("Public", Boolean.valueOf(isPublic));
    }

    public Type getType() { return ofType; }
    public PropertyCollection getProperties() { return ofType.getProperties(); }
    public ISecurableContainer getParentContainer() { return ofType; }
    public String getName() { return rawString("Name"); }
    public void setName(String s) { edit("Name", s); }
    public boolean isPublic() { return rawFlag("Public"); }
    public void makePublic() { edit("Public", Boolean.TRUE); }
    public User getOwnedBy() { int id = rawInt("OwnedBy"); return id == 0 ? null : getServer().findUser(id); }
    public boolean isDeleted() { return rawFlag("Deleted"); }

    public QueryNode getQueryNode() {
        QueryNode n = (QueryNode) raw("Node");
        if (n != null) n.bind(ofType);
        return n;
    }
    public void setQueryNode(QueryNode n) { edit("Node", n); }

    /** True when the item meets the query. */
    public boolean evaluate(Object context, Item item) {
        QueryNode n = getQueryNode();
        return n == null || n.evaluate(context, item);
    }

    public Query copy() { Query q = new Query(ofType, m_rec); q.m_edits.putAll(m_edits); return q; }
    public boolean isEqualTo(Query other) { return other != null && other.getID() == getID() && other.m_edits.equals(m_edits); }

    public void update() { ofType.fireQuery(this, storeOwned(Repository.QUERY, ofType)); }

    public void delete() { if (markDeleted()) ofType.fireQuery(this, Repository.REMOVED); }

    public String toString() { return getName(); }
}
