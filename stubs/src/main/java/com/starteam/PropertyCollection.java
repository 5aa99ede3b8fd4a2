// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

import java.util.ArrayList;

/** A list of properties. */
public class PropertyCollection extends ArrayList<Property> {
    private static final long serialVersionUID = 1L;
    public PropertyCollection() { }
    public PropertyCollection(Property[] props) { if (props != null) for (Property p : props) add(p); }
    public Property find(String name) {
        for (Property p : this) if (p.getName().equals(name)) return p;
        return null;
    }
    public Property find(int id) {
        for (Property p : this) if (p.getID() == id) return p;
        return null;
    }
}
