package com.caltalix.starteam.gui.basic;

import java.util.EventListener;

/**
 * Told when the folder selected in a FolderTree changes.
 */
public interface FolderTreeSelectionListener extends EventListener
{
    public void selectionChanged(FolderTree tree);
}
