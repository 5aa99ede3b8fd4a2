package com.caltalix.starteam.gui.basic;

import java.util.EventListener;

/**
 * Told when the items selected in an ItemsPane change.
 */
public interface ItemsPaneSelectionListener extends EventListener
{
    public void selectionChanged(ItemsPane pane);
}
