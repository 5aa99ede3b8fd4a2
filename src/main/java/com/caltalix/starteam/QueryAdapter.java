/*
 * Gives no-op query event handlers, so subclasses override only those they need.
 */
package com.caltalix.starteam;

public abstract class QueryAdapter implements QueryListener
{
	public void queryAdded(QueryEvent e)
	{
	}

	public void queryChanged(QueryEvent e)
	{
	}

	public void queryDeleted(QueryEvent e)
	{
	}
}
