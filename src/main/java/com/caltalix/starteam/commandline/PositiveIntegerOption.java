/*
 * Integer option whose value must parse as a non-negative int, with zero accepted only when the
 * constructor's zeroAllowed flag permits it.
 */
package com.caltalix.starteam.commandline;

class PositiveIntegerOption extends IntegerOption
{
	Object getPropertyValue(String arg)
	{
		try
		{
			int t = Integer.parseInt(arg);
			// E.g. "-3" and non-numeric text give null, "0" gives null unless zero is allowed, and
			// "7" gives 7.
			if (t < 0 || (t == 0 && !m_zeroAllowed))
				return null;
			else
				return new Integer(t);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
	
	PositiveIntegerOption(String key, boolean zeroAllowed, 
		boolean mandatory)
	{
		super(key, mandatory);
		m_zeroAllowed = zeroAllowed;
	}
	
	PositiveIntegerOption(String key, boolean zeroAllowed, 
		boolean mandatory, Object group)
	{
		super(key, mandatory, group);
		m_zeroAllowed = zeroAllowed;
	}
	
	PositiveIntegerOption(String key, boolean zeroAllowed, 
		int minRequired, int maxAllowed, Object group)
	{
		super(key, minRequired, maxAllowed, group);
		m_zeroAllowed = zeroAllowed;
	}
	
	private boolean m_zeroAllowed = true;
}
