// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An integer property. */
public class IntegerProperty extends Property {
    protected IntegerProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    public void setDefaultValue(int value) { defaultValue = Integer.valueOf(value); }
    Object toStored(Object value) {
        if (value == null || value instanceof Integer) return value;
        if (value instanceof Number) return Integer.valueOf(((Number) value).intValue());
        throw new ClassCastException(getName() + " takes an integer");
    }
    String entry() { return getName() + ":I:mu"; }
}
