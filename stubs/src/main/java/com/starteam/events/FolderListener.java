// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface FolderListener extends IFolderListener {
    void folderAdded(FolderEvent e);
    void folderChanged(FolderEvent e);
    void folderMoved(FolderEvent e);
    void folderRemoved(FolderEvent e);
}
