package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.gui.ItemLinkManager;

/**
 * Supplied by the host of the embedded panes: the ItemLinkManager that holds the source items of
 * a link being made.
 */
public interface LinkContext
{
    public ItemLinkManager getItemLinkManager();
}
