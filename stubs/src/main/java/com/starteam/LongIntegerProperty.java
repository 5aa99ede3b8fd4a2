// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A long integer property. */
public class LongIntegerProperty extends Property {
    protected LongIntegerProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    Object toStored(Object value) {
        if (value == null || value instanceof Long) return value;
        if (value instanceof Number) return Long.valueOf(((Number) value).longValue());
        throw new ClassCastException(getName() + " takes a long integer");
    }
}
