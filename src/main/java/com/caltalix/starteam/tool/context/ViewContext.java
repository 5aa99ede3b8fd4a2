package com.caltalix.starteam.tool.context;

import com.caltalix.starteam.View;

/**
* The <code>ViewContext</code> provides access to a native StarTeam SDK
* {@link View} object.
*/
public interface ViewContext
{
	/**
	* Returns the active StarTeam {@link View} object.
	*/
	public View getView();


	/**
	* Performs a full refresh of the view.
	*/
	public void fullRefresh();
}
