package com.caltalix.util;

import com.starteam.util.DateTimeFormat;

/**
 * Package-private; the factories in OLEDateFormat pick it on platforms other than Win32.
 */
class OLEDateFormatJava extends OLEDateFormat
{                                                                                                                                                                                                               	
	OLEDateFormatJava(DateTimeFormat wrap) 
	{
		m_wrap = wrap;
	}

	/**
	 * Formats a date or time.
	 *
	 * @param date the time value to be formatted into a time or date string.
	 * @return the formatted time/date string.
	 */
	public String format(OLEDate date)
	{
		// A null date is passed through as null.
		return unwrap().format(date == null ? null : date.unwrap());
	}

	public boolean equals(Object obj)
	{
		// Equal only to another OLEDateFormatJava.
		if (obj instanceof OLEDateFormatJava)
			return unwrap().equals(((OLEDateFormatJava)obj).unwrap());
		else
			return false;
	}
	public int hashCode()
		{ return unwrap().hashCode(); }
}
