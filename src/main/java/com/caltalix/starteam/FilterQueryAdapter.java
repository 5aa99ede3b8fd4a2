package com.caltalix.starteam;

/**
 * <p>
 * Empty implementation of FilterListener and QueryListener.
 * </p>
 * 
 * @see FilterListener
 * @see QueryListener
 * @see FilterAdapter
 */
public abstract class FilterQueryAdapter implements FilterListener, QueryListener 
{
	// FilterListener
	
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

	// QueryListener
	
	/** 
	 * Notifies listeners that a query has been added.
	 */
	public void queryAdded(QueryEvent e) {
		// Do nothing.
	}

	/** 
	 * Notifies listeners that a query has been modified.
	 */
	public void queryChanged(QueryEvent e) {
		// Do nothing.
	}

	/** 
	 * Notifies listeners that a query has been deleted.
	 */
	public void queryDeleted(QueryEvent e) {
		// Do nothing.
	}

}
