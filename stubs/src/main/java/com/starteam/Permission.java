// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** One access right, named by its bit in the permission flags the callers use. */
public final class Permission implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Map<Integer, Permission> ALL = new HashMap<Integer, Permission>();

    private final int flag;

    private Permission(int flag) { this.flag = flag; }

    /** The permission of one flag bit. */
    public static synchronized Permission fromFlag(int flag) {
        Permission p = ALL.get(Integer.valueOf(flag));
        if (p == null) {
            p = new Permission(flag);
            ALL.put(Integer.valueOf(flag), p);
        }
        return p;
    }

    public int getFlag() { return flag; }

    private Object readResolve() { return fromFlag(flag); }

    public String toString() { return "Permission#0x" + Integer.toHexString(flag); }
    public boolean equals(Object o) { return o instanceof Permission && ((Permission) o).flag == flag; }
    public int hashCode() { return flag; }
}
