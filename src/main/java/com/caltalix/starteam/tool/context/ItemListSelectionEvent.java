package com.caltalix.starteam.tool.context;

import java.util.EventObject;

/**
* Event fired when the current item selection changes. Wraps the original
* event and takes its source.
*/
public class ItemListSelectionEvent extends EventObject
{
	/**
	 * The source is taken from originalEvent, so originalEvent must not be null.
	 */
	public ItemListSelectionEvent(EventObject originalEvent, boolean isAdjustingIn)
	{
		super(originalEvent.getSource());
		m_original = originalEvent;
		m_isAdjusting = isAdjustingIn;
	}


	/**
	* If <code>true</code>, the selection is still being adjusted.
	*/
	public boolean getValueIsAdjusting()
	{
		return m_isAdjusting;
	}


	/**
	 * Delegates to the wrapped event, so the adjusting flag does not appear in this text.
	 */
	public String toString()
	{
		return m_original.toString();
	}


	protected final boolean m_isAdjusting;
	protected final EventObject m_original;
}
