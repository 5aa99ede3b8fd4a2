// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** Reads and replaces the list of hives kept in the server's repository. */
public class HiveManager {
    private final Server server;

    public HiveManager(Server server) { this.server = server; }

    /** Copies of the stored hives. */
    public HiveInfo[] getHiveInfo() {
        AdminState st = AdminState.of(server);
        synchronized (st) {
            HiveInfo[] out = new HiveInfo[st.hives.size()];
            for (int i = 0; i < out.length; i++) out[i] = new HiveInfo(st.hives.get(i));
            return out;
        }
    }

    /**
     * Replaces the stored hives by the given ones; new hives get an id. Refused (false) when a
     * hive has no name or two have the same name.
     */
    public boolean setHiveInfo(HiveInfo[] hives) {
        List<HiveInfo> list = new ArrayList<HiveInfo>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; hives != null && i < hives.length; i++) {
            String name = hives[i].getName();
            if (name == null || name.trim().length() == 0 || names.contains(name)) return false;
            names.add(name);
            list.add(new HiveInfo(hives[i]));
        }
        AdminState st = AdminState.of(server);
        synchronized (st) {
            for (HiveInfo h : list) if (h.id == 0) h.id = st.nextHiveID++;
            st.hives.clear();
            st.hives.addAll(list);
            st.log("Info", "Hives set: " + names);
        }
        server.repo().save();
        return true;
    }

    public boolean equals(Object o) { return o instanceof HiveManager && ((HiveManager) o).server.equals(server); }
    public int hashCode() { return server.hashCode(); }
}
