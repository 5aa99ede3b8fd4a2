package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.starflow.ItemWrapper;

	/**
	 * Indexed access to a list of ItemWrappers.
	 */
	public interface ItemWrappers
	{
		int size();
		/**
		 * Valid indexes run from 0 to size() - 1. The implementations in this package throw
		 * outside that range.
		 */
		ItemWrapper getAt(int index);
	}
