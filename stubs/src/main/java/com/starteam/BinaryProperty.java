// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property holding bytes. */
public class BinaryProperty extends VectorProperty {
    protected BinaryProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    Object toStored(Object value) {
        if (value != null && !(value instanceof byte[])) throw new ClassCastException(getName() + " takes bytes");
        return value;
    }
}
