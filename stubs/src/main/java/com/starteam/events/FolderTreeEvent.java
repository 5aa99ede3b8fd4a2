// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class FolderTreeEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Folder m_folder;

    public FolderTreeEvent(Object source, com.starteam.Folder folder) {
        super(source);
        this.m_folder = folder;
    }

    public com.starteam.Folder getFolder() { return m_folder; }
}
