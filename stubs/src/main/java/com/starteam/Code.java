// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;

/** Internal base of the stand-in's enumerated codes (an id and a name). */
public class Code implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int id;
    private final String name;

    protected Code(int id, String name) { this.id = id; this.name = name; }

    /** The code of an enumerated property value of an item (its display name as name). */
    static Code of(TypedResource item, String property) {
        Property p = item.getType().getProperties().find(property);
        Object v = item.raw(property);
        int id = v instanceof Number ? ((Number) v).intValue() : 0;
        return new Code(id, p == null ? String.valueOf(id) : p.getDisplayValue(Integer.valueOf(id)));
    }
    public int getID() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String toString() { return name; }
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((Code) o).id == id; }
    public int hashCode() { return id; }
}
