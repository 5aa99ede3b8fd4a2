// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.io.Serializable;

/** A condition on one property value: relation and value. */
public class QueryPart implements Serializable {
    private static final long serialVersionUID = 1L;
    private int propertyID;
    private Relation relation;
    private final Object value;
    private boolean ignoreTime, ignoreCase;
    private transient Property property;

    QueryPart(int propertyID, Relation relation, Object value, boolean ignoreTime, boolean ignoreCase) {
        this.propertyID = propertyID;
        this.relation = relation;
        this.value = value;
        this.ignoreTime = ignoreTime;
        this.ignoreCase = ignoreCase;
    }

    void setPropertyID(int id) { propertyID = id; property = null; }
    void setIgnoreTime(boolean b) { ignoreTime = b; }

    /** The property this part tests; known once the part was evaluated against an item or bound to a type. */
    public Property getProperty() {
        if (property == null) throw new IllegalStateException("The query part is not bound to a type yet.");
        return property;
    }

    void bind(Type type) { if (type != null) property = type.getProperties().find(propertyID); }

    public Object getValue() { return value; }
    public Relation getRelation() { return relation; }
    public void setRelation(Relation r) { relation = r; }
    public boolean isCaseIgnored() { return ignoreCase; }
    public void setCaseIgnored(boolean b) { ignoreCase = b; }
    public QueryPart copyQueryPart() { QueryPart p = new QueryPart(propertyID, relation, value, ignoreTime, ignoreCase); p.property = property; return p; }

    /** Evaluates the condition on the item's value of the property. */
    public boolean evaluate(Object context, Item item) {
        Property p = item.getType().getProperties().find(propertyID);
        if (p == null) return false;
        property = p;
        return evaluateAgainst(item.getValue(p));
    }

    /** Evaluates the condition on a value. */
    public boolean evaluateAgainst(Object v) {
        Object a = plain(v), b = plain(value);
        int rel = relation.getID();
        long now = System.currentTimeMillis();
        if (rel >= Relation.LAST_DAYS && rel <= Relation.OLDER_WEEKS) {
            if (!(a instanceof Long) || !(b instanceof Number)) return false;
            long span = ((Number) b).longValue() * (rel == Relation.LAST_DAYS || rel == Relation.OLDER_DAYS ? 1 : 7) * 86400000L;
            boolean recent = now - ((Long) a).longValue() <= span;
            return rel == Relation.LAST_DAYS || rel == Relation.LAST_WEEKS ? recent : !recent;
        }
        if (rel >= Relation.TEXT_SEARCH) {
            String s = a == null ? "" : a.toString(), t = b == null ? "" : b.toString();
            if (ignoreCase) { s = s.toLowerCase(); t = t.toLowerCase(); }
            return rel == Relation.TEXT_SEARCH ? s.contains(t) : rel == Relation.START_TEXT ? s.startsWith(t) : s.endsWith(t);
        }
        int c = compare(a, b);
        switch (rel) {
            case Relation.LESS_THAN: return c < 0;
            case Relation.LESS_OR_EQUAL: return c <= 0;
            case Relation.EQUAL: return c == 0;
            case Relation.GREATER_OR_EQUAL: return c >= 0;
            case Relation.GREATER_THAN: return c > 0;
            case Relation.NOT_EQUAL: return c != 0;
            default: throw new IllegalArgumentException("relation " + rel);
        }
    }

    /** Comparable plain forms: numbers, text, Java milliseconds (dates, whole days with ignoreTime). */
    private Object plain(Object v) {
        if (v instanceof EnumeratedValue) return Integer.valueOf(((EnumeratedValue) v).getCode());
        if (v instanceof TypedResource) return Integer.valueOf(((TypedResource) v).getID());
        if (v instanceof Principal) return Integer.valueOf(((Principal) v).getID());
        if (v instanceof Label) return Integer.valueOf(((Label) v).getID());
        if (v instanceof DateTime) {
            long ms = ((DateTime) v).toJavaMsec();
            return Long.valueOf(ignoreTime ? ms - ((ms + java.util.TimeZone.getDefault().getOffset(ms)) % 86400000L) : ms);
        }
        if (v instanceof Boolean) return Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        return v;
    }

    private int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        String s = a.toString(), t = b.toString();
        return ignoreCase ? s.compareToIgnoreCase(t) : s.compareTo(t);
    }

    public String getDebugString() { return "QueryPart[" + propertyID + " " + relation + " " + value + "]"; }
    public String toString() { return getDebugString(); }

    /** Relations of a query part. */
    public static class Relation extends Code {
        private static final long serialVersionUID = 1L;
        static final int LESS_THAN = 1, LESS_OR_EQUAL = 2, EQUAL = 3, GREATER_OR_EQUAL = 4, GREATER_THAN = 5, NOT_EQUAL = 6,
                LAST_DAYS = 9, LAST_WEEKS = 10, OLDER_DAYS = 11, OLDER_WEEKS = 12, TEXT_SEARCH = 65536, START_TEXT = 131072, END_TEXT = 196608;
        private Relation(int id) { super(id, "Relation " + id); }
        public static Relation fromID(int id) {
            switch (id) {
                case 1: case 2: case 3: case 4: case 5: case 6: case 9: case 10: case 11: case 12: case 65536: case 131072: case 196608:
                    return new Relation(id);
                default: throw new IllegalArgumentException("relation " + id);
            }
        }
    }
}
