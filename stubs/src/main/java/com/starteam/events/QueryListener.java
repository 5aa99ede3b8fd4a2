// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface QueryListener extends IFilterQueryListener {
    void queryAdded(QueryEvent e);
    void queryChanged(QueryEvent e);
    void queryDeleted(QueryEvent e);
}
