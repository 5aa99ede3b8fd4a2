// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

import java.util.ArrayList;

/** A list of view members (folders and items). */
public class ViewMemberCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
    public ViewMemberCollection() { }
    public Object getAt(int i) { return get(i); }
    public void insert(int i, Object m) { add(i, m); }
    public ViewMemberCache getCache() { return new ViewMemberCache(isEmpty() ? null : ((ViewMember) get(0)).getServer()); }
    public void modifyReadStatus(boolean read) { for (Object m : this) if (m instanceof Item) ((Item) m).modifyReadStatus(read); }
    public void modifyBookmark(boolean flag) { for (Object m : this) if (m instanceof Item) ((Item) m).modifyBookmark(flag); }
}
