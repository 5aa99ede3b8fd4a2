package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Folder;

/**
 * Selects the folder events a listener receives.
 */
public interface FolderEventScope
{
    /**
     * Returns true if an event for the given folder is in this scope.
     */
    public boolean isMyEvent(Folder folder);

    public boolean isEqualTo(FolderEventScope scope);
}
