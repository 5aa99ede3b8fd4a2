package com.caltalix.util;

import com.starteam.util.DateTimeFormat;

/**
 * Abstract class for date/time formatting subclasses which
 * format dates or time in a locale-sensitive manner.  Formatting
 * turns a <code>OLEDate</code> into a string.  Create appropriate date/time
 * formatters using the static factory methods:
 * getTimeInstance, getDateInstance, and getDateTimeInstance.
 */

public abstract class OLEDateFormat
{	
	/**
	 * Set by subclass constructors; the protected no-argument constructor leaves it null, so
	 * unwrap returns null until a subclass sets it.
	 */
	protected DateTimeFormat m_wrap = null;
	public DateTimeFormat unwrap()
	{                                    
		return m_wrap;            
	}                                 

	public static OLEDateFormat getLocalDateTimeInstance()
	{
		DateTimeFormat wrapped = DateTimeFormat.getLocalDateTimeInstance();
		// Win32 gets the native subclass and every other platform gets the Java one; both wrap the
		// DateTimeFormat from the matching factory. All factories choose this way, so keep them in
		// step.
		return com.starteam.util.Platform.isWin32() ?
				(OLEDateFormat)new OLEDateFormatNative(wrapped) :
				(OLEDateFormat)new OLEDateFormatJava(wrapped);
	}

	public static OLEDateFormat getLocalDateInstance()
	{
		DateTimeFormat wrapped = DateTimeFormat.getLocalDateInstance();
		return com.starteam.util.Platform.isWin32() ?
				(OLEDateFormat)new OLEDateFormatNative(wrapped) :
				(OLEDateFormat)new OLEDateFormatJava(wrapped);
	}

	public static OLEDateFormat getTimeInstance(int style)
	{
		DateTimeFormat wrapped = DateTimeFormat.getTimeInstance(style);
		return com.starteam.util.Platform.isWin32() ?
				(OLEDateFormat)new OLEDateFormatNative(wrapped) :
				(OLEDateFormat)new OLEDateFormatJava(wrapped);
	}

	public static OLEDateFormat getDateInstance(int style)
	{
		DateTimeFormat wrapped = DateTimeFormat.getDateInstance(style);
		return com.starteam.util.Platform.isWin32() ?
				(OLEDateFormat)new OLEDateFormatNative(wrapped) :
				(OLEDateFormat)new OLEDateFormatJava(wrapped);
	}

	public static OLEDateFormat getDateTimeInstance(int dateStyle, int timeStyle)
	{
		DateTimeFormat wrapped = DateTimeFormat.getDateTimeInstance(dateStyle, timeStyle);
		return com.starteam.util.Platform.isWin32() ?
				(OLEDateFormat)new OLEDateFormatNative(wrapped) :
				(OLEDateFormat)new OLEDateFormatJava(wrapped);
	}
	/**
	 * Short style.
	 */
	public static final int SHORT = 3;
	/**
	 * Long style.
	 */
	public static final int LONG = 1;

	/**
	 * Formats a date or time.
	 *
	 * @param date the time value to be formatted into a time or date string.
	 * @return the formatted time/date string.
	 */
	public abstract String format(OLEDate date);

	/* Sole constructor. (For invocation by subclass constructors, typically
	 * implicit.) */
	protected OLEDateFormat() {}

	/**
	 * Equality follows the wrapped format for any OLEDateFormat, whichever subclass it is.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof OLEDateFormat)
			return unwrap().equals(((OLEDateFormat)obj).unwrap());
		else
			return false;
	}
	public int hashCode()
		{ return unwrap().hashCode(); }
}
