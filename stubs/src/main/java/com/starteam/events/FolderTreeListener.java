// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface FolderTreeListener extends IFolderListener {
    void folderTreeChanged(FolderTreeEvent e);
}
