// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface FolderUpdateListener extends java.util.EventListener {
    void folderAdded(FolderUpdateEvent e);
    void folderChanged(FolderUpdateEvent e);
    void folderMoved(FolderUpdateEvent e);
    void folderRemoved(FolderUpdateEvent e);
}
