package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.starflow.ItemWrapper;

/**
 * A list selection that exposes its items as ItemWrappers, used by
 * ItemWrapperListSelectionAction.
 */
public interface ItemWrapperListSelection
{
	Type getType();
	/**
	 * These return the nested ItemWrappers type, not the package-level ItemWrappers. The two are
	 * distinct and not assignable to each other.
	 */
	ItemWrappers getSelectedItems();
	ItemWrappers getAllItems();
	View getView();
	
	/**
	 * Indexed access to a list of ItemWrappers.
	 */
	interface ItemWrappers
	{
		int size();
		ItemWrapper getAt(int index);
	}
}
