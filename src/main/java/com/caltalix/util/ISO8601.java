package com.caltalix.util;

/**
 * String converter helper for OLEDate.
 */
public class ISO8601
{
	/**
	 * Return an iso format string of the time in GMT time.
	 */
	public static String toGMTString(long javamsec)
		{ return com.starteam.util.ISO8601.toGMTString(javamsec); }
	/**
	 * Return an iso format string of the time in local time.
	 */
	public static String toLocalString(long javamsec)
		{ return com.starteam.util.ISO8601.toLocalString(javamsec); }
	/** Parse an iso format string to a time value. */
	public static long parse(String iso8601)
		{ return com.starteam.util.ISO8601.parse(iso8601); }
	/**
	 * The class has only static delegating methods; the private constructor keeps it from being
	 * instantiated.
	 */
	private ISO8601()		{}
};
