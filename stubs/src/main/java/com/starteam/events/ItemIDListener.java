// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ItemIDListener extends IItemListener {
    void itemAdded(ItemIDEvent e);
    void itemChanged(ItemIDEvent e);
    void itemRemoved(ItemIDEvent e);
}
