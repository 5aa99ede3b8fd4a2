// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property holding a list of ids. */
public class ObjectArrayProperty extends Property {
    protected ObjectArrayProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    Object toStored(Object value) {
        if (value != null && !(value instanceof int[])) throw new ClassCastException(getName() + " takes a list of ids");
        return value;
    }
}
