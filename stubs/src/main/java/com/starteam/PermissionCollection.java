// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** A set of permissions, in the order added. */
public class PermissionCollection {
    private final List<Permission> list = new ArrayList<Permission>();

    public PermissionCollection() { }

    public void add(Permission p) { if (p != null && !list.contains(p)) list.add(p); }
    public Permission get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    void remove(Permission p) { list.remove(p); }
    public boolean contains(Permission p) { return list.contains(p); }

    public String toString() { return list.toString(); }
}
