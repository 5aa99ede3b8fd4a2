package com.caltalix.starteam.gui.basic;

import java.util.EventListener;

/**
 * Told when a folder shown in a FolderTree is changed (its properties, or folders added or
 * removed).
 */
public interface FolderPropertyChangeListener extends EventListener
{
    public void folderChanged(FolderPropertyChangeEvent event);
}
