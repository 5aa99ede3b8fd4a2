package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.QueryInfo;

/**
 * Context interface that exposes the query and filter currently applied to an item list.
 */
public interface FilterQueryContext
{
	/**
	* @return A {@link QueryInfo} representing the current query
	* associated with this list of {@link Items}.
	*/
	public QueryInfo getCurrentQuery();


	/**
	* @return A {@link Filter} representing the current filter
	* associated with this list of {@link Items}.
	*/
	public Filter getCurrentFilter();
}
