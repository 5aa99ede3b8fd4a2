// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ItemUpdateEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Item m_oldItem;
    private final com.starteam.Item m_newItem;

    public ItemUpdateEvent(Object source, com.starteam.Item oldItem, com.starteam.Item newItem) {
        super(source);
        this.m_oldItem = oldItem;
        this.m_newItem = newItem;
    }

    public ItemUpdateEvent(com.starteam.Item old, com.starteam.Item now) {
        this(now != null ? now : old, old, now);
    }

    public com.starteam.Item getOldItem() { return m_oldItem; }
    public com.starteam.Item getNewItem() { return m_newItem; }
}
