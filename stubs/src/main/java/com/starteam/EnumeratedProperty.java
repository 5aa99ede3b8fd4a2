// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** A property whose value is one of a list of codes. */
public class EnumeratedProperty extends Property {
    private EnumeratedValue[] values;
    private EnumeratedValue[] defaults;

    protected EnumeratedProperty(Type type, int id, String name, String flags, EnumeratedValue[] values) {
        super(type, id, name, flags);
        this.values = values == null ? new EnumeratedValue[0] : values;
    }

    public EnumeratedValue[] getAllValues() { return values.clone(); }
    public void setValues(EnumeratedValue[] v) { values = v == null ? new EnumeratedValue[0] : v.clone(); }
    public void setDefaultValues(EnumeratedValue[] v) { defaults = v; defaultValue = v == null || v.length == 0 ? null : v[0]; }
    public EnumeratedValue findValue(int code) {
        for (EnumeratedValue v : values) if (v.getCode() == code) return v;
        return null;
    }
    public String getEnumDisplayName(int code) {
        EnumeratedValue v = findValue(code);
        if (v == null) throw new IllegalArgumentException("No value " + code + " in " + getName());
        return v.getDisplayName();
    }
    /** The status property of a process item type (its values may be closed states). */
    public boolean isStatusProperty() {
        for (EnumeratedValue v : values) if (v.isClosedState()) return true;
        return getName().endsWith("Status");
    }
    Object toStored(Object value) {
        if (value == null) return null;
        if (value instanceof EnumeratedValue) return Integer.valueOf(((EnumeratedValue) value).getCode());
        if (value instanceof Integer) {
            if (findValue(((Integer) value).intValue()) == null) throw new IllegalArgumentException("No value " + value + " in " + getName());
            return value;
        }
        throw new ClassCastException(getName() + " takes an enumerated value");
    }
    Object fromStored(Server server, Object stored) {
        if (stored instanceof Boolean) stored = Integer.valueOf(((Boolean) stored).booleanValue() ? 1 : 0);
        return stored instanceof Integer ? findValue(((Integer) stored).intValue()) : null;
    }
    public String getDisplayValue(Object value) {
        EnumeratedValue v = value instanceof EnumeratedValue ? (EnumeratedValue) value : value instanceof Integer ? findValue(((Integer) value).intValue()) : null;
        return v == null ? super.getDisplayValue(value) : v.getDisplayName();
    }
    String entry() {
        List<String> parts = new ArrayList<String>();
        for (EnumeratedValue v : values) parts.add(v.getCode() + "=" + v.getDisplayName());
        return getName() + ":E(" + String.join(";", parts) + "):mu";
    }
}
