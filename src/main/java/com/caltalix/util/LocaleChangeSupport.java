package com.caltalix.util;

import java.util.Vector;

/** Support class for LocaleChange events -- receiver side */
public class LocaleChangeSupport 
{
	private Vector m_listeners = new Vector();

	/** Adds a locale change listener. A listener that is already registered
	   is not added again. */
	public synchronized void addLocaleChangeListener(LocaleChangeListener listener) 
	{
		// Adds to a copy and then publishes it, so a vector already taken for a broadcast is never
		// altered by an add.
		Vector temp = m_listeners == null ? new Vector(2) : (Vector)m_listeners.clone();

		if(temp.contains(listener) == false)
		{
			temp.addElement(listener);
			m_listeners = temp;
		}
	}
	  
	/** Removes a locale change listener. If listener is not found as a listener,
	   no exception is thrown. */
	public synchronized void removeLocaleChangeListener(LocaleChangeListener listener) 
	{
		if (m_listeners == null) 
			return;
		
		m_listeners.removeElement(listener);
	}

	/** Broadcasts an <var>evt</var> locale change event to all attached listeners. */
	public void fireLocaleChange(LocaleChangeEvent evt) 
	{
		Vector list;
		
		synchronized(this)
		{
			if (m_listeners == null) 
				return;
			// Listeners are called on a snapshot outside the lock; changes made during a broadcast
			// take effect from the next one.
			list = (Vector)m_listeners.clone();
		}
		
		for (int i = 0; i < list.size(); i++)
			((LocaleChangeListener)list.elementAt(i)).localeChanged(evt);
	}
};
