// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ItemListener extends IItemListener {
    void itemAdded(ItemEvent e);
    void itemChanged(ItemEvent e);
    void itemMoved(ItemEvent e);
    void itemRemoved(ItemEvent e);
}
