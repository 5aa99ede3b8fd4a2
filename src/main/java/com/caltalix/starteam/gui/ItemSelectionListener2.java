package com.caltalix.starteam.gui;

import com.caltalix.util.GUID;

/**
 * Receives item selection changes and registration changes of components identified by GUID.
 * Implementers must handle all five callbacks.
 */
public interface ItemSelectionListener2
{
    /**
     * Registers the listener called with the GUID of a component the user selects.
     */
    public void onItemSelected(GuidListener listener);

    /**
     * Notification of an item deselected event.
     */
    public void onItemDeselected(ItemSelectionEvent event);

    /**
     * Notification of a registered component added event.
     */
    public void onComponentAdded(GUID componentGUID);

    /**
     * Notification of a registered component removed event.
     */
    public void onComponentRemoved(GUID componentGUID);

    /**
     * Notification of a selection cleared event.
     */
    public void onSelectionCleared();
}
