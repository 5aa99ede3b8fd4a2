package com.caltalix.starteam.gui;

import java.util.EventListener;

/**
 * Told when the items selected in an ItemSelectable change.
 */
public interface ItemSelectionListener extends EventListener
{
	public void valueChanged(ItemSelectionEvent e);
}
