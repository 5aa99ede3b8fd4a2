// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ItemListEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Folder m_folder;
    private final com.starteam.Type m_type;

    public ItemListEvent(Object source, com.starteam.Folder folder, com.starteam.Type type) {
        super(source);
        this.m_folder = folder;
        this.m_type = type;
    }

    public com.starteam.Folder getFolder() { return m_folder; }
    public com.starteam.Type getType() { return m_type; }
}
