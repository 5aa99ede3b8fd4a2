package com.caltalix.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
* OLEDate is useful for converting between COM dates and java.util.Date
* values.
*/
public class OLEDate
{
	/**
	 * Half a second as a fraction of a day, added before truncating to whole seconds so the
	 * seconds round to the nearest value.
	 */
	private static final double HALF_SECOND = 0.5/86400.0;
	/**
	 * Days before each month in a non-leap year, so rgMonthDays[m] - rgMonthDays[m - 1] is the
	 * length of month m (1-12); index 12 is the whole year.
	 */
	private static int[] rgMonthDays = {0,31,59,90,120,151,181,212,243,273,304,334,365};

	private static DateFormat m_DefaultDateFormat = null;
	/**
	 * Shared by both conversions; every set-and-read on it holds its lock, because a Calendar
	 * keeps state between calls.
	 */
	private static Calendar m_calendar = null;

	// All conversions are done with a calendar in GMT
	static
	{
		m_DefaultDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
		SimpleTimeZone gmt = new SimpleTimeZone(0, "GMT");
		m_calendar = new GregorianCalendar(gmt);
	}


	private double m_OleTime = 0.0;

	private void setOleTime(double value)
	{
		m_OleTime = value;
	}
	
	/**
	 * Obtain the OLE time as a double: number of days since 30, Dec 1899.
	 */
	public double getDoubleValue()
	{
		return m_OleTime;
	}

	/**
	 * Obtain the OLE time value as a long (number of milliseconds since 1970),
	 * that is, in the same units as Java times.
	 *
	 * @see java.lang.System#currentTimeMillis()
	 */
	public long getLongValue()
	{
		return longFromDouble(m_OleTime);
	}

	/**
	 * Create a java.util.Date representing the OLE date represented by
	 * this instance.
	 */
	public Date createDate()
	{
		return new Date(getLongValue());
	}

	
	/**
	 * Obtain the number of ms since 1970 corresponding to an OLE
	 * time value in double form.
	 *
	 * @see java.lang.System#currentTimeMillis()
	 */
	public static long longFromDouble(double doubleValue)
	{
		return javaDateFromOleDate(doubleValue).getTime();
	}

	
	/**
	 * Obtain the OLE number of days corresponding to a time value in java
	 * ms form.  Example:
	 * <code>OLEDate.doubleFromLong(System.currentTimeMillis())</code>.
	 *
	 * @param longValue
	 * 		Like <code>System.currentTimeMillis()</code> above.
	 */
	public static double doubleFromLong(long longValue)
	{
		return oleTimeFromLong(longValue);
	}
	

	/**
	 * Obtain the default string representation.
	 */
	public String toString()
	{
		// A value of exactly 0.0 prints as "N/A", so midnight of the OLE epoch day can't be shown
		// by this method.
		if (m_OleTime == 0.0)
			return "N/A";
		else
		{
			Date date = javaDateFromOleDate(m_OleTime);
			// The default format is static and shared, so its time zone is reset here on every
			// call.
			DateFormat df = m_DefaultDateFormat;
			synchronized (df)
			{
				df.setTimeZone(TimeZone.getDefault());	// respect default time zone
				return df.format(date);
			}
		}
	}

	
	/**
	 * Obtain the a localized string representation.
	 */
	public String localString(int dateStyle, int timeStyle)
	{
		Date date = javaDateFromOleDate(m_OleTime);
		DateFormat df = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
		df.setTimeZone(TimeZone.getDefault());	// respect default time zone
		return df.format(date);
	}
	
	
	/**
	 *  take a java date and return the double value
	 */
	private static final double oleTimeFromLong(long ms)
		throws IllegalArgumentException
	{
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		synchronized (m_calendar)
		{
			m_calendar.setTime(new Date(ms));
			year = m_calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based; this code works with months 1-12.
			month = m_calendar.get(Calendar.MONTH) + 1;
			day = m_calendar.get(Calendar.DAY_OF_MONTH);
			hour = m_calendar.get(Calendar.HOUR_OF_DAY);
			minute = m_calendar.get(Calendar.MINUTE);
			second = m_calendar.get(Calendar.SECOND);
		}

		if ((year > 9999) || (month < 1) || (month > 12))
			throw new IllegalArgumentException();

		boolean isLeap = ((year & 3) == 0) &&
						 ((year % 100 != 0) || (year % 400 == 0));

		// Feb 29 in a leap year gets one extra day; every other day is checked against the
		// non-leap month length.
		int nDaysInMonth = rgMonthDays[month] - rgMonthDays[month - 1] +
			((isLeap && day == 29 && month == 2)? 1: 0);

		if ((day < 1) || (day > nDaysInMonth) ||
			(hour > 23) || (minute > 59) || (second > 59))
			throw new IllegalArgumentException();

		long julianDays = ((long) year) * 365 + (year / 4) -
			(year / 100) + (year / 400) + rgMonthDays[month - 1] + day;

		// The year / 4 terms count this year's leap day, which hasn't happened before March.
		if (month <= 2 && isLeap)
			julianDays--;

		// The same offset is added back in javaDateFromOleDate. For example, 1970-01-01 00:00 GMT
		// gives 719528 - 693959 = 25569.0.
		julianDays -= 693959 ;

		long seconds = hour * (long)3600 + minute * (long)60 + second;
		double dOleTime = (double)julianDays +
						  (double)seconds / (double)(24 * 3600);

		// Before the epoch the day part is negative, but the time part still counts forward from
		// midnight. For example, day -1 at 06:00 gives -1.25 rather than -0.75.
		if (julianDays < 0)
			dOleTime = (double)julianDays - (double)seconds / (double)(24 * 3600);

		return dOleTime;
	}

	/**
	 *  take the double value of an ole time and return a java date
	 */
	private static final Date javaDateFromOleDate(double d)
	{
		// The half second moves away from zero, because the time part is read from the absolute
		// value.
		d += (d > 0.0 ? HALF_SECOND : -HALF_SECOND) ;

		// The cast truncates toward zero, matching the signed-day form built in oleTimeFromLong.
		long dwJulianDay = (long)d + 693959 ;

		double dFraction =  Math.abs(d) ;
		long nSeconds = (long) ((dFraction - Math.floor(dFraction)) * 86400.0);

		int hour = 0 ;
		int minute = 0 ;
		int second = 0 ;
		long year = 0 ;
		long month = 0 ;
		int day = 0 ;

		int weekDay = (int) ((dwJulianDay - 1) % 7) + 1;
		// The Gregorian calendar repeats every 400 years (146097 days). Within that, a century has
		// 36524 days, except the first, which has 36525. A 4-year block has 1461 days.
		long cntFourhun = (dwJulianDay) / 146097 ;
		long cntTempLeft = (dwJulianDay) % 146097 ;
		long cntHun = (cntTempLeft - 1) / 36524 ;
		boolean flag = true ;
		long cntQuad ;
		long cntLeft;

		// The first century of each 400-year block has one extra day, so the later centuries are
		// offset by one.
		if (cntHun != 0)
		{
			cntTempLeft = (cntTempLeft - 1) % 36524;
			cntQuad = (cntTempLeft + 1) / 1461 ;
			if (cntQuad != 0)
				cntLeft = (cntTempLeft + 1) % 1461;
			else
			{
				cntLeft = cntTempLeft;
				// This is the first 4-year block of a non-leap century, so its first year has no
				// Feb 29.
				flag = false;
			}
		}
		else
		{
			cntQuad = (cntTempLeft) / 1461 ;
			cntLeft = (cntTempLeft) % 1461 ;
		}

		long cntYear ;
		if (flag)
		{
			cntYear = (cntLeft - 1) / 365 ;
			if (cntYear != 0)
				cntLeft = (cntLeft - 1) % 365 ;
		}
		else
		{
			cntYear = (cntLeft) / 365 ;
			cntLeft = (cntLeft) % 365 ;
		}

		int cntDays = (int)(cntLeft + 1) ;
		year = cntFourhun * 400 + cntHun * 100 + cntQuad * 4 + cntYear ;

		boolean complete = false ;
		// This is the leap year of its 4-year block. The zero-based day 59 is Feb 29. Later days
		// shift down by one so the non-leap table applies.
		if ((cntYear == 0) && (flag == true))
		{
			if (cntLeft == 59)
			{
				month = 2 ;
				day = 29 ;
				complete = true ;
			}
			if (!complete && cntLeft >= 60)
				cntLeft -= 1 ;
		}

		if (!complete)
		{
			cntLeft += 1;
			// No month has more than 31 days, so this first guess is at most one month short. For
			// example, day 60 gives month 2, and the loop then moves it to month 3, day 1.
			month = (cntLeft >> 5) + 1 ;
			while (cntLeft > rgMonthDays[(int)month])
				month ++ ;
			day = (int)(cntLeft - rgMonthDays[(int)month-1]);
		}

		if (nSeconds == 0)
		{
			second = 0 ;
			minute = 0 ;
			hour = 0 ;
		}
		else
		{
			second = (int)(nSeconds % 60) ;
			long cntTmpMins = nSeconds / 60 ;
			minute = (int)cntTmpMins % 60 ;
			hour = (int)cntTmpMins / 60 ;
		}

		Date date = null;
		synchronized (m_calendar)
		{
			// Calendar.set takes a zero-based month.
			m_calendar.set((int)year, (int)month - 1, day, hour, minute, second);
			m_calendar.set(Calendar.MILLISECOND, 0);
			date = m_calendar.getTime();
		}
		return date;
	}
	
	public OLEDate()
	{
		setOleTime(oleTimeFromLong((new Date()).getTime()));
	}

	/**
	 *@param oleTime
	 *		OLE number of days as double since 30 Dec 1899.
	 */ 
	public OLEDate(double oleTime)
	{
		setOleTime(oleTime);
	}


	/**
	 *@param dateMS
	 *		A system date value as a long (ms since 1970).
	 */	 
	public OLEDate(long dateMS) 
	{
		setOleTime(oleTimeFromLong(dateMS));
	}
	

	/**
	 * Initialize an instance of this class from a native Java date.
	 */
	public OLEDate(Date date)
	{
		setOleTime(oleTimeFromLong(date.getTime()));
	}


	/**
	 *@param other
	 *		The date to copy.
	 */
	public OLEDate(OLEDate other)
	{
		setOleTime(other.getDoubleValue());
	}
}
