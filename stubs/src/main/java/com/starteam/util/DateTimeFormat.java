// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.text.DateFormat;

/** Formats a DateTime with a java.text.DateFormat of the given styles (in local time). */
public class DateTimeFormat {
	private final DateFormat m_format;
	private final String m_key;

	private DateTimeFormat(DateFormat format, String key) {
		m_format = format;
		m_key = key;
	}

	public static DateTimeFormat getDateInstance(int style) {
		return new DateTimeFormat(DateFormat.getDateInstance(style), "d" + style);
	}

	public static DateTimeFormat getTimeInstance(int style) {
		return new DateTimeFormat(DateFormat.getTimeInstance(style), "t" + style);
	}

	public static DateTimeFormat getDateTimeInstance(int dateStyle, int timeStyle) {
		return new DateTimeFormat(DateFormat.getDateTimeInstance(dateStyle, timeStyle), "dt" + dateStyle + timeStyle);
	}

	public static DateTimeFormat getLocalDateInstance() {
		return getDateInstance(DateFormat.SHORT);
	}

	public static DateTimeFormat getLocalDateTimeInstance() {
		return getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	}

	/** A null date formats as the empty string. */
	public String format(DateTime date) {
		if (date == null)
			return "";
		synchronized (m_format) {
			return m_format.format(date.toJavaDate());
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof DateTimeFormat && ((DateTimeFormat) obj).m_key.equals(m_key);
	}

	public int hashCode() {
		return m_key.hashCode();
	}
}
