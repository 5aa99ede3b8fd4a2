package com.caltalix.starteam;

/**
 * The abstract class provides access to the implementation methods of the ViewListener interface.<br>
 * If you need to implement an event notifier, use the adapter class to avoid keying information into all the methods.
 */
public abstract class ViewAdapter
				implements ViewListener
{
	/**
	 * The viewAdded function is called when the View object is added to the View collection.
	 */
	public void viewAdded(ViewEvent ev)
	{
		// Do nothing
	}


	/**
	 * The viewChanged function is called when a property changes in the View object.
	 */
	public void viewChanged(ViewEvent ev)
	{
		// Do nothing
	}


	/**
	 * The viewDeleted function is called when the View object is removed from the View collection.
	 */
	public void viewDeleted(ViewEvent ev)
	{
		// Do nothing
	}
}
