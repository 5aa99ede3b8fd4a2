package com.caltalix.util;

import com.starteam.util.DateTime;

/**
 * A replacement for java.util.Date, wrapping an OLE automation time value.
 */
public class OLEDate
{	
	private DateTime m_wrap = null;
	public DateTime unwrap()
	{                                    
		return m_wrap;            
	}                                 

	private OLEDate(DateTime wrap)
	{
		m_wrap = wrap;
	}

 	public static OLEDate wrap(DateTime wrap)         
 	{                                                 
 		// Returns null for a null argument rather than an OLEDate with nothing wrapped.
 		return (wrap == null ? null : new OLEDate(wrap));
 	}                                                 

	/** Special date used to indicate that the server time should be used. */
	public static final OLEDate CURRENT_SERVER_TIME = new OLEDate(0.0);

	/** The default constructor. */
	public OLEDate()
	{
		m_wrap = new DateTime();
	}

	/** Creates an OLEDate object from a double. */
	public OLEDate(double val)
	{
		m_wrap = new DateTime(val);
	}

	/** Creates an OLEDate object from a long value. */
	public OLEDate(long val)
	{
		m_wrap = new DateTime(val);
	}

	/** Create an OLEDate from a Java version of a date. */
	public OLEDate(java.util.Date val)
	{
		m_wrap = new DateTime(val);
	}

	/** Creates an independent copy of another OLEDate object. */
	public OLEDate(OLEDate val)
	{
		// A null source yields a default DateTime instead of failing. The copy is rebuilt from the
		// OLE double value, so it keeps only what that double holds.
		if (val == null)
			m_wrap = new DateTime();
		else
			m_wrap = new DateTime(val.unwrap().toOATime());
	}

	/** Returns the double value of the OLEDate. */
	public double getDoubleValue()
	{
		return unwrap().toOATime();
	}

	/** Returns the long value of the OLEDate. */
	public long getLongValue()
	{
		// This is Java milliseconds, not the OLE double returned by getDoubleValue.
		return unwrap().toJavaMsec();
	}

	/** Returns the Date value of the OLEDate. */
	public java.util.Date createDate()
	{
		return unwrap().toJavaDate();
	}

	/** Returns the long version of the double. */
	public static long longFromDouble(double d)
	{
		// Static conversions between the OLE double and Java milliseconds; no OLEDate is needed.
		return DateTime.fromOATimeToJavaMsec(d);
	}

	/** Returns the double version of the long. */
	public static double doubleFromLong(long l)
	{
		return DateTime.fromJavaMsecToOATime(l);
	}

	/** Returns an OLEDate set to noon UTC of this date. */
	public OLEDate getUTCNoon()
	{
		// The result is wrapped in a new OLEDate.
		return OLEDate.wrap(unwrap().getUTCNoon());
	}

	/** Returns the string version of the OLEDate. */
	public String toString()
		{ return unwrap().toString(); }

	/** Returns the string version of the OLEDate represented by the constants. */
	public String localString(int dateStyle, int timeStyle)
		{ return unwrap().toLocalString(dateStyle, timeStyle); }

	/** Formats an OLEDate as an ISO 8601 string. */
	public String toISO8601String()
		{ return unwrap().toISO8601String(); }

	/** Returns the date hash code. */
	public int hashCode()
		{ return unwrap().hashCode(); }

	/** Compares two OLEDate objects for equality. */
	public boolean equals(Object obj)
	{
		// Only OLEDate wrappers can be equal; the comparison itself is delegated to the wrapped
		// DateTime.
		if ((obj == null) || ((obj instanceof OLEDate) == false))
			return false;
		else
			return unwrap().equals(((OLEDate)obj).unwrap());
	}
}
