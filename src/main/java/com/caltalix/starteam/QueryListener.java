package com.caltalix.starteam;

/**
 * <b>Description</b><br>
 * Client implementers of this interface receive alerts when a query has been created, modified or deleted.<br><br>
 *
 * <p><b>Hierarchy</b><br>
 *   <b>com.caltalix.starteam.QueryListener</b><br>
 * </p>
 *
 * @see QueryEvent
 */

public interface QueryListener extends IFilterQueryListener
{
	/**
	 * Invoked after a query has been created.
	 * @param qe the query event
	 */
	public void queryAdded(QueryEvent qe);

	/**
	 * Invoked after a query has been deleted.
	 * @param qe the query event
	 */
	public void queryDeleted(QueryEvent qe);

	/**
	 * Invoked after a query has been modified.
	 * @param qe the query event
	 */
	public void queryChanged(QueryEvent qe);
}
