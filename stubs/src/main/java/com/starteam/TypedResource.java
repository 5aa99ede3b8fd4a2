// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.exceptions.NoSuchPropertyException;
import com.starteam.exceptions.PropertyNotWritableException;
import com.starteam.util.DateTime;

import java.util.HashMap;
import java.util.Map;

/**
 * An object of a server type with named property values. Values come from the stored record
 * (or, for a historic revision, from that revision); values set and not yet updated are kept
 * apart until update() stores them.
 */
public class TypedResource {
    protected final Type m_type;
    protected Repository.Rec m_rec;
    /** Values of a fixed revision (history), or null for the current one. */
    protected Map<String, Object> m_snapshot;
    protected final Map<String, Object> m_edits = new HashMap<String, Object>();

    public TypedResource(Type type) { m_type = type; }

    protected TypedResource(Type type, Repository.Rec rec) { m_type = type; m_rec = rec; }

    public Type getType() { return m_type; }
    public PropertyCollection getProperties() { return getType().getProperties(); }
    public Server getServer() { return m_type == null ? null : m_type.getServer(); }
    public int getID() { return m_rec == null ? -1 : m_rec.id; }
    public boolean isNew() { return m_rec == null; }
    public boolean isDirty() { return !m_edits.isEmpty(); }

    /** The record behind this object (stand-in internal). */
    public Repository.Rec rec() { return m_rec; }

    /** Stored values of this object: its revision, or the tip. */
    protected Map<String, Object> stored() {
        if (m_snapshot != null) return m_snapshot;
        return m_rec == null ? new HashMap<String, Object>() : m_rec.tip();
    }

    /** Raw (stored form) value of a property name, edits first. */
    protected Object raw(String name) { return m_edits.containsKey(name) ? m_edits.get(name) : stored().get(name); }
    protected String rawString(String name) { Object o = raw(name); return o == null ? "" : o.toString(); }
    protected int rawInt(String name) { Object o = raw(name); return o instanceof Number ? ((Number) o).intValue() : 0; }
    protected boolean rawFlag(String name) { Object o = raw(name); return Boolean.TRUE.equals(o) || o instanceof Number && ((Number) o).intValue() != 0; }
    protected DateTime rawTime(String name) { Object o = raw(name); return o instanceof Long ? new DateTime(((Long) o).longValue()) : null; }
    protected void edit(String name, Object storedForm) { m_edits.put(name, storedForm); }

    /** Stores a filter or query record (kind) of a type, a new one owned by the logged-on user; returns ADDED or CHANGED. */
    int storeOwned(String kind, Type ofType) {
        Repository repo = getServer().repo();
        boolean added = m_rec == null;
        if (added) {
            m_rec = repo.create(kind);
            m_rec.put("Type", ofType.getName());
            m_rec.put("OwnedBy", Integer.valueOf(getServer().getLoggedInUserID()));
        }
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        int action = added ? Repository.ADDED : Repository.CHANGED;
        repo.changed(m_rec, action, m_rec);
        return action;
    }

    /** Marks the stored record deleted; false when it was never stored. */
    boolean markDeleted() {
        if (m_rec == null) return false;
        m_rec.put("Deleted", Boolean.TRUE);
        getServer().repo().changed(m_rec, Repository.REMOVED, m_rec);
        return true;
    }

    protected Property prop(String name) {
        Property p = m_type.getProperties().find(name);
        if (p == null) throw new NoSuchPropertyException(name, 0);
        return p;
    }

    public Object getValue(Property p) { return p.fromStored(getServer(), raw(p.getName())); }

    /** Sets a value to be stored by update(); returns the value it had. */
    public Object setValue(Property p, Object value) {
        if (p.isCalculated() || !p.isUserModifiable() && !p.isSysDefined()) throw new PropertyNotWritableException(p);
        Object old = getValue(p);
        edit(p.getName(), p.toStored(value));
        return old;
    }

    /** The stored number; unset, 0, or -1 (none) for an object-valued property (user, label, view). */
    public int getIntegerValue(Property p) { Object o = raw(p.getName()); return o instanceof Number ? ((Number) o).intValue() : p instanceof ObjectProperty ? -1 : 0; }
    public String getStringValue(Property p) { Object o = raw(p.getName()); return o == null ? null : o.toString(); }
    public double getDoubleValue(Property p) { Object o = raw(p.getName()); return o instanceof Number ? ((Number) o).doubleValue() : 0.0; }
    public DateTime getDateTimeValue(Property p) { Object o = raw(p.getName()); return o instanceof Long ? new DateTime(((Long) o).longValue()) : null; }
    public byte[] getByteArrayValue(Property p) { Object o = raw(p.getName()); return o instanceof byte[] ? (byte[]) o : null; }
    public int[] getIntegerArrayValue(Property p) { Object o = raw(p.getName()); return o instanceof int[] ? (int[]) o : new int[0]; }
    public void setIntegerValue(Property p, int value) { setValue(p, Integer.valueOf(value)); }

    public EnumeratedValue[] getPossibleValues(Property p) {
        return p instanceof EnumeratedProperty ? ((EnumeratedProperty) p).getAllValues() : new EnumeratedValue[0];
    }

    public String getEnumDisplayName(Property p, int code) {
        EnumeratedValue v = p instanceof EnumeratedProperty ? ((EnumeratedProperty) p).findValue(code) : null;
        return v == null ? String.valueOf(code) : v.getDisplayName();
    }

    public void addToIntegerArray(Property countProperty, Property arrayProperty, int value) {
        int[] a = getIntegerArrayValue(arrayProperty);
        int[] b = new int[a.length + 1];
        System.arraycopy(a, 0, b, 0, a.length);
        b[a.length] = value;
        edit(arrayProperty.getName(), b);
        edit(countProperty.getName(), Integer.valueOf(b.length));
    }

    public void removeFromIntegerArray(Property countProperty, Property arrayProperty, int value) {
        int[] a = getIntegerArrayValue(arrayProperty);
        int n = 0;
        for (int x : a) if (x != value) n++;
        int[] b = new int[n];
        n = 0;
        for (int x : a) if (x != value) b[n++] = x;
        edit(arrayProperty.getName(), b);
        edit(countProperty.getName(), Integer.valueOf(b.length));
    }

    /** Access rights of this object (kept in memory; null: none set). */
    public ACE[] getRights() { return getServer() == null ? null : Rights.get(getServer(), key(null)); }
    public void setRights(ACE[] rights) { Rights.put(getServer(), key(null), rights); }
    public ACE[] getRights(Type type) { return Rights.get(getServer(), key(type)); }
    public void setRights(Type type, ACE[] rights) { Rights.put(getServer(), key(type), rights); }
    public boolean hasPermissions(PermissionCollection permissions) { return this instanceof ISecurable ? AccessRightsManager.check((ISecurable) this, permissions) : Rights.granted(getServer(), getRights(), permissions); }
    public boolean hasPermissions(PermissionCollection permissions, Type type) { return this instanceof ISecurableContainer ? AccessRightsManager.check((ISecurableContainer) this, type, permissions) : Rights.granted(getServer(), getRights(type), permissions); }

    private String key(Type type) { return (m_rec == null ? getClass().getSimpleName() : m_rec.kind) + ":" + getID() + (type == null ? "" : ":" + type.getName()); }

    public String getDebugString() { return getClass().getName() + "[" + getID() + "] " + stored(); }

    public String toString() {
        Property d = m_type == null ? null : m_type.getPrimaryDescriptor();
        return d == null ? String.valueOf(getID()) : rawString(d.getName());
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        TypedResource t = (TypedResource) o;
        return t.getID() == getID() && (t.m_snapshot == null ? m_snapshot == null : t.m_snapshot == m_snapshot);
    }

    public int hashCode() { return getID(); }
}
