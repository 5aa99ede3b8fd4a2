package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;

/**
 * Selects the item events a listener receives.
 */
public interface ItemEventScope
{
    /**
     * Returns true if an event for the given item in the given folder is in this scope.
     */
    public boolean isMyEvent(Folder folder, Item item);

    public boolean isEqualTo(ItemEventScope scope);
}
