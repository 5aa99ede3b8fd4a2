// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface FilterListener extends IFilterQueryListener {
    void filterAdded(FilterEvent e);
    void filterChanged(FilterEvent e);
    void filterDeleted(FilterEvent e);
}
