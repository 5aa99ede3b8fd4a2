// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property whose values have a length (text, bytes). */
public class VectorProperty extends Property {
    private int maxLength = 254;
    protected VectorProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    public int getMaxLength() { return maxLength; }
    public void setMaxLength(int n) { maxLength = n; }
}
