// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A text property. */
public class TextProperty extends VectorProperty {
    protected TextProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    Object toStored(Object value) {
        if (value != null && !(value instanceof String)) throw new ClassCastException(getName() + " takes text");
        return value;
    }
    /** A text value never set reads as empty text. */
    Object fromStored(Server server, Object stored) { return stored == null ? "" : stored; }
    String entry() { return getName() + ":T:mu"; }
}
