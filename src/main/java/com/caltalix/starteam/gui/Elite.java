package com.caltalix.starteam.gui;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The item editor of the add-on module, as EliteSupport loads it by name when no adapter class is
 * present.
 */
public interface Elite
{
	/**
	 * Edits the items of the list in the module's editor, starting at the given one.
	 */
	public void editItems(Frame parent, ItemList items, int current, boolean newItem);

	public void editItems(Dialog parent, ItemList items, int current, boolean newItem);
}
