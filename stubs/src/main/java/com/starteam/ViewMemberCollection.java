// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;

/** A list of view members (folders and items). */
public class ViewMemberCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
    public ViewMemberCollection() { }
    public Object getAt(int i) { return get(i); }
    /** Puts the member at position i (in place of the one there; at the end it is added). */
    public void insert(int i, Object m) { if (i == size()) add(m); else set(i, m); }
    public ViewMemberCache getCache() { return new ViewMemberCache(isEmpty() ? null : ((ViewMember) get(0)).getServer()); }
    public void modifyReadStatus(boolean read) { for (Object m : this) if (m instanceof Item) ((Item) m).modifyReadStatus(read); }
    public void modifyBookmark(boolean bookmarked) { for (Object m : this) if (m instanceof Item) ((Item) m).modifyBookmark(bookmarked); }
}
