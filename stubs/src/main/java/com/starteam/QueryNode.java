// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A node of a query: parts and sub-nodes joined by AND, OR or NOT. */
public class QueryNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private Operator operator;
    private List<QueryPart> parts = new ArrayList<QueryPart>();
    private List<QueryNode> nodes = new ArrayList<QueryNode>();

    public QueryNode(Operator operator) { this.operator = operator; }

    public Operator getOperator() { return operator; }
    public void setOperator(Operator o) { operator = o; }
    public QueryPart[] getQueryParts() { return parts.toArray(new QueryPart[0]); }
    public void setQueryParts(QueryPart[] p) { parts = new ArrayList<QueryPart>(); if (p != null) for (QueryPart x : p) parts.add(x); }
    public void appendQueryPart(QueryPart p) { parts.add(p); }
    public void clearQueryParts() { parts.clear(); }
    public QueryNode[] getQueryNodes() { return nodes.toArray(new QueryNode[0]); }
    public void setQueryNodes(QueryNode[] n) { nodes = new ArrayList<QueryNode>(); if (n != null) for (QueryNode x : n) nodes.add(x); }
    public void appendQueryNode(QueryNode n) { nodes.add(n); }
    public void clearQueryNodes() { nodes.clear(); }

    public QueryNode copyQueryNode() {
        QueryNode c = new QueryNode(operator);
        for (QueryPart p : parts) c.parts.add(p.copyQueryPart());
        for (QueryNode n : nodes) c.nodes.add(n.copyQueryNode());
        return c;
    }

    void bind(Type type) {
        for (QueryPart p : parts) p.bind(type);
        for (QueryNode n : nodes) n.bind(type);
    }

    /** AND: all hold; OR: one holds; NOT: none holds. */
    public boolean evaluate(Object context, Item item) {
        List<Boolean> results = new ArrayList<Boolean>();
        for (QueryPart p : parts) results.add(Boolean.valueOf(p.evaluate(context, item)));
        for (QueryNode n : nodes) results.add(Boolean.valueOf(n.evaluate(context, item)));
        int op = operator.getID();
        if (op == Operator.OR) return results.contains(Boolean.TRUE);
        if (op == Operator.NOT) return !results.contains(Boolean.TRUE);
        return !results.contains(Boolean.FALSE);
    }

    public String toDebugStringDepth(int depth) {
        StringBuilder b = new StringBuilder(operator.getName()).append("(");
        for (QueryPart p : parts) b.append(p.getDebugString()).append(" ");
        if (depth > 0) for (QueryNode n : nodes) b.append(n.toDebugStringDepth(depth - 1)).append(" ");
        return b.append(")").toString();
    }

    public String getDebugString() { return toDebugStringDepth(Integer.MAX_VALUE); }
    public String toString() { return getDebugString(); }

    /** AND (0), OR (1), NOT (2). */
    public static class Operator extends Code {
        private static final long serialVersionUID = 1L;
        static final int AND = 0, OR = 1, NOT = 2;
        private Operator(int id) { super(id, new String[] {"AND", "OR", "NOT"}[id]); }
        public static Operator fromID(int id) {
            if (id < 0 || id > 2) throw new IllegalArgumentException("operator " + id);
            return new Operator(id);
        }
    }
}
