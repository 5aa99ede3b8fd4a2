// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;

/** A list of properties. */
public class PropertyCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
    public PropertyCollection() { }
    public PropertyCollection(Property[] props) { if (props != null) for (Property p : props) add(p); }
    public Property find(String name) {
        for (Object p : this) if (((Property) p).getName().equalsIgnoreCase(name)) return (Property) p;
        return null;
    }
    public Property find(int id) {
        for (Object p : this) if (((Property) p).getID() == id) return (Property) p;
        return null;
    }
}
