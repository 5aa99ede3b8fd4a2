package com.caltalix.starteam.gui;

import java.util.Vector;

/**
 * Keeps a list of listeners and hands each event to every one of them through dispatch, which
 * the owner writes for its listener type.
 */
abstract class EventDispatcher
{
	private final Vector listeners = new Vector();

	public abstract void dispatch(Object listener, Object event);

	public synchronized void addListener(Object listener)
	{
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public synchronized void removeListener(Object listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Dispatches to a copy of the list, so a listener may add or remove listeners meanwhile.
	 */
	public void fireEvent(Object event)
	{
		Object[] copy;
		synchronized (this)
		{
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++)
			dispatch(copy[i], event);
	}
}
