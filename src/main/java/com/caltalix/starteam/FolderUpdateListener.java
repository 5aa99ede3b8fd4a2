package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in folders being added, moved, changed or removed, with the folder before
 * and after the change, implement this interface.
 *
 * @see FolderUpdateEvent
 */
public interface FolderUpdateListener extends EventListener
{
    public void folderAdded(FolderUpdateEvent e);

    public void folderMoved(FolderUpdateEvent e);

    public void folderChanged(FolderUpdateEvent e);

    public void folderRemoved(FolderUpdateEvent e);
}
