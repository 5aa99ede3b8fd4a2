/*
 * Turns a status-filter argument into a StatusFilter holding one status code per character,
 * rejecting the whole argument with null if any character has no mapping.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Status;

import java.util.Hashtable;

class StatusFilterOption extends Option
{
	Object getPropertyValue(String arg)
	{
		try
		{
			int length = arg.length();
			int[] data = new int[length];
			// Letters match regardless of case, so "cm" yields codes for CURRENT and MODIFIED; an
			// empty string yields an empty filter, and a null argument is not handled here.
			for (int i = 0; i < length; i++)
			{
				int code = getStatus(arg.charAt(i));
				if (code == -1)
					return null;
				else
					data[i] = code;
			}
			return new StatusFilter(data);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	// Returns -1 for a character with no status mapping.
	private int getStatus(char character)
	{
		char[] convert = new char[1];
		convert[0] = character;
		String s = new String(convert).toUpperCase();
		Integer status = (Integer) m_mapping.get(s);
		if (status == null)
			return -1;
		return status.intValue();
	}

	StatusFilterOption(String key, boolean mandatory)
	{
		super(key, mandatory);
	}

	StatusFilterOption(String key, boolean mandatory, Object group)
	{
		super(key, mandatory, group);
	}

	private static Hashtable m_mapping = null;
	static
	{
		// Seven letters, keyed by upper-case one-character strings so they match the lookup in
		// getStatus.
		m_mapping = new Hashtable(10);
		m_mapping.put("C", new Integer(Status.CURRENT));
		m_mapping.put("O", new Integer(Status.OUTOFDATE));
		m_mapping.put("N", new Integer(Status.NEW));
		m_mapping.put("U", new Integer(Status.UNKNOWN));
		m_mapping.put("M", new Integer(Status.MODIFIED));
		m_mapping.put("G", new Integer(Status.MERGE));
		m_mapping.put("I", new Integer(Status.MISSING));
	}
}
