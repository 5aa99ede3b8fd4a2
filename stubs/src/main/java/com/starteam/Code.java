// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

import java.io.Serializable;

/** Internal base of the stand-in's enumerated codes (an id and a name). */
public class Code implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int id;
    private final String name;

    protected Code(int id, String name) { this.id = id; this.name = name; }
    public int getID() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String toString() { return name; }
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((Code) o).id == id; }
    public int hashCode() { return id; }
}
