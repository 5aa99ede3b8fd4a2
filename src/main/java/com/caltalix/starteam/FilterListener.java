package com.caltalix.starteam;

/**
 * <p>
 * Listeners interested in being informed about changes to filters
 * should implement this interface.
 * </p>
 * 
 * @see FilterEvent
 * @see FilterAdapter
 */
public interface FilterListener extends IFilterQueryListener {


	/**
	 * <p>
	 * Process the passed <code>FilterEvent</code>, a filter has been added.
	 * </p>
	 */
	public void filterAdded( FilterEvent e );
	
	/**
	 * <p>
	 * Process the passed <code>FilterEvent</code>, a filter has been modified.
	 * </p>
	 */
	public void filterChanged( FilterEvent e );
	
	/**
	 * <p>
	 * Process the passed <code>FilterEvent</code>, a filter has been deleted.
	 * </p>
	 */
	public void filterDeleted( FilterEvent e );
	
}
