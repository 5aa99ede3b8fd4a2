// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;

/** A length of time, kept in hours. */
public class TimeSpan implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double m_hours;

	private TimeSpan(double hours) {
		m_hours = hours;
	}

	public static TimeSpan fromHours(double hours) {
		return new TimeSpan(hours);
	}

	public double toHours() {
		return m_hours;
	}

	public String toString() {
		return Double.toString(m_hours);
	}

	public boolean equals(Object obj) {
		return obj instanceof TimeSpan && ((TimeSpan) obj).m_hours == m_hours;
	}

	public int hashCode() {
		return (int) Double.doubleToLongBits(m_hours);
	}
}
