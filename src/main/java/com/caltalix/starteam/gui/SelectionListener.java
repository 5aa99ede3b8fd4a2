/*
 * Listener interface whose single callback receives a FolderRequest when the selection changes.
 */
package com.caltalix.starteam.gui;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{	
	void onSelectionChanged(FolderRequest evt);
}
