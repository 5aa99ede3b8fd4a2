package com.caltalix.starteam.tool.context;

import java.util.EventListener;

/**
 * Receives the events of an ItemListSelectionContext it has been added to.
 */
public interface ItemListSelectionListener extends EventListener
{
	/**
	* Called when the current item selection has been modified.
	*/
	public void valueChanged(ItemListSelectionEvent event);
}
