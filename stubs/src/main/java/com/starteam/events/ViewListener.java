// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ViewListener extends java.util.EventListener {
    void viewAdded(ViewEvent e);
    void viewChanged(ViewEvent e);
    void viewDeleted(ViewEvent e);
}
