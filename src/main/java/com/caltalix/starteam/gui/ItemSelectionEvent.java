package com.caltalix.starteam.gui;

import java.util.EventObject;

/**
 * Tells that the selection of an ItemSelectable changed; while the value is adjusting, more
 * changes of the same gesture follow.
 */
public class ItemSelectionEvent extends EventObject
{
	private final boolean valueIsAdjusting;

	public ItemSelectionEvent(Object source, boolean valueIsAdjusting)
	{
		super(source);
		this.valueIsAdjusting = valueIsAdjusting;
	}

	public boolean getValueIsAdjusting()
	{
		return valueIsAdjusting;
	}
}
