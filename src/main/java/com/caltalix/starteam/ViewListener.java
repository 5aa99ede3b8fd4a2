/*
 * Callback interface notified with a ViewEvent when a view is changed, added or deleted.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface ViewListener extends EventListener {
    public void viewChanged(ViewEvent event);
    public void viewAdded(ViewEvent event);
    public void viewDeleted(ViewEvent event);
}
