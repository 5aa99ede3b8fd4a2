// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class FolderUpdateEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Folder m_oldFolder;
    private final com.starteam.Folder m_newFolder;

    public FolderUpdateEvent(Object source, com.starteam.Folder oldFolder, com.starteam.Folder newFolder) {
        super(source);
        this.m_oldFolder = oldFolder;
        this.m_newFolder = newFolder;
    }

    public FolderUpdateEvent(com.starteam.Folder old, com.starteam.Folder now) {
        this(now != null ? now : old, old, now);
    }

    public com.starteam.Folder getOldFolder() { return m_oldFolder; }
    public com.starteam.Folder getNewFolder() { return m_newFolder; }
}
