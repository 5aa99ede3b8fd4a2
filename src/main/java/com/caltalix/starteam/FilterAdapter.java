package com.caltalix.starteam;

/**
 * <p>
 * Empty implementation of FilterListener.
 * </p>
 * 
 * @see FilterListener
 */
public abstract class FilterAdapter implements FilterListener {
	/**
	 * <p>
	 * Notifies listeners that a filter has been added.
	 * </p>
	 */
	public void filterAdded(FilterEvent e) {
		// Do nothing.
	}

	/** 
	 * Notifies listeners that a filter has been modified.
	 */
	public void filterChanged(FilterEvent e) {
		// Do nothing.
	}

	/** 
	 * Notifies listeners that a filter has been deleted.
	 */
	public void filterDeleted(FilterEvent e) {
		// Do nothing.
	}

}
