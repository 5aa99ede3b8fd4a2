// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class NotificationEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Item m_item;

    public NotificationEvent(Object source, com.starteam.Item item) {
        super(source);
        this.m_item = item;
    }

    public com.starteam.Item getItem() { return m_item; }
}
