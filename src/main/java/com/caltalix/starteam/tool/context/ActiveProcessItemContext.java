package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.Item;

/**
 * Context interface through which a tool obtains the currently active process item.
 */
public interface ActiveProcessItemContext
{
	/**
	* Returns the item which is currently active.
	*/
	public Item getActiveProcessItem();
}
