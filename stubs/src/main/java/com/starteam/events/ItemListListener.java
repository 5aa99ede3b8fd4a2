// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ItemListListener extends IItemListener {
    void itemsChanged(ItemListEvent e);
}
