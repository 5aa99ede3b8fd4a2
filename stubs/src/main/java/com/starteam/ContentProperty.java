// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property holding content (kept as bytes). */
public class ContentProperty extends BinaryProperty {
    protected ContentProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
}
