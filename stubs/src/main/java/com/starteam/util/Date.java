// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;

/** A calendar date without time of day, kept as a whole OLE day number (UTC). */
public class Date implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double m_day;

	public Date(double oaDay) {
		m_day = Math.floor(oaDay);
	}

	/** Midnight UTC of this date. */
	public DateTime toDateTime() {
		return new DateTime(m_day);
	}

	public String toString() {
		return ISO8601.toGMTString(DateTime.fromOATimeToJavaMsec(m_day)).substring(0, 10);
	}

	public boolean equals(Object obj) {
		return obj instanceof Date && ((Date) obj).m_day == m_day;
	}

	public int hashCode() {
		return (int) m_day;
	}
}
