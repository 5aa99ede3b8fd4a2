// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ItemIDEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final int m_itemID;

    public ItemIDEvent(Object source, int itemID) {
        super(source);
        this.m_itemID = itemID;
    }

    public int getItemID() { return m_itemID; }
}
