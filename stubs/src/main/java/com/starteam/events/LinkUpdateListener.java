// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface LinkUpdateListener extends java.util.EventListener {
    void linkAdded(LinkUpdateEvent e);
    void linkChanged(LinkUpdateEvent e);
    void linkRemoved(LinkUpdateEvent e);
}
