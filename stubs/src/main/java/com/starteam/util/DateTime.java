// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;
import java.text.DateFormat;

/**
 * A point in time kept as an OLE automation date: days since 30 December 1899 (UTC).
 */
public class DateTime implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	private static final double MSEC_PER_DAY = 86400000.0;
	private static final double EPOCH_OFFSET_DAYS = 25569.0; // 1899-12-30 .. 1970-01-01

	private final double m_oaTime;

	public DateTime() {
		this(System.currentTimeMillis());
	}

	public DateTime(double oaTime) {
		m_oaTime = oaTime;
	}

	public DateTime(long javaMsec) {
		m_oaTime = fromJavaMsecToOATime(javaMsec);
	}

	public DateTime(java.util.Date date) {
		this(date.getTime());
	}

	public static DateTime now() {
		return new DateTime(System.currentTimeMillis());
	}

	public static double fromJavaMsecToOATime(long msec) {
		return msec / MSEC_PER_DAY + EPOCH_OFFSET_DAYS;
	}

	public static long fromOATimeToJavaMsec(double oaTime) {
		return Math.round((oaTime - EPOCH_OFFSET_DAYS) * MSEC_PER_DAY);
	}

	public double toOATime() {
		return m_oaTime;
	}

	public long toJavaMsec() {
		return fromOATimeToJavaMsec(m_oaTime);
	}

	public java.util.Date toJavaDate() {
		return new java.util.Date(toJavaMsec());
	}

	/** The calendar date (UTC) of this time. */
	public Date toDate() {
		return new Date(Math.floor(m_oaTime));
	}

	/** Noon UTC of the same day. */
	public DateTime getUTCNoon() {
		return new DateTime(Math.floor(m_oaTime) + 0.5);
	}

	public String toISO8601String() {
		return ISO8601.toGMTString(toJavaMsec());
	}

	public String toLocalString(int dateStyle, int timeStyle) {
		return DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(toJavaDate());
	}

	public String toString() {
		return DateFormat.getDateTimeInstance().format(toJavaDate());
	}

	public int compareTo(Object o) {
		return Double.compare(m_oaTime, ((DateTime) o).m_oaTime);
	}

	public boolean equals(Object obj) {
		return obj instanceof DateTime && ((DateTime) obj).m_oaTime == m_oaTime;
	}

	public int hashCode() {
		long bits = Double.doubleToLongBits(m_oaTime);
		return (int) (bits ^ (bits >>> 32));
	}
}
