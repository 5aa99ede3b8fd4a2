// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ItemUpdateListener extends java.util.EventListener {
    void itemAdded(ItemUpdateEvent e);
    void itemChanged(ItemUpdateEvent e);
    void itemMoved(ItemUpdateEvent e);
    void itemRemoved(ItemUpdateEvent e);
}
