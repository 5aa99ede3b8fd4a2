// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property naming a link (stored by id). */
public class LinkProperty extends IntegerProperty {
    protected LinkProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
}
