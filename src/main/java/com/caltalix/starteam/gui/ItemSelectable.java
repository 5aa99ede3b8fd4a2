package com.caltalix.starteam.gui;

/**
 * An interface used to indicate an object which can be consulted as to the
 * current selection it has.
 */
public interface ItemSelectable
{

	/**
	 * Returns the current selection.
	 * @return ItemSelection[]
	 */
	public ItemSelection[] getSelectedItems();

	/**
	 * Add an ItemSelectionListener
	 * @param l
	 */
	public void addSelectionListener(ItemSelectionListener l);

	/**
	 * Remove an ItemSelectionListener
	 * @param l
	 */
	public void removeSelectionListener(ItemSelectionListener l);

	/**
	 * Determine if any items are selected.
	 */
	public boolean hasSelection();

	/**
	 * Enable or disable multiple selection.
	 */
	public void setMultiSelect(boolean enable);
}
