// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;

/** A branch revision path such as "1.2.1.3". */
public class DotNotation implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int[] m_parts;

	public DotNotation(String dots) {
		String[] s = dots.trim().split("\\.");
		m_parts = new int[s.length];
		for (int i = 0; i < s.length; i++)
			m_parts[i] = Integer.parseInt(s[i].trim());
	}

	/**
	 * True when this revision is the same as, or lies on the path to, the other one: all but the
	 * last number are equal and the last is not greater than the other's number at that place.
	 */
	public boolean isAncestorOf(DotNotation other) {
		int n = m_parts.length;
		if (n > other.m_parts.length)
			return false;
		for (int i = 0; i < n - 1; i++)
			if (m_parts[i] != other.m_parts[i])
				return false;
		return m_parts[n - 1] <= other.m_parts[n - 1];
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_parts.length; i++) {
			if (i > 0)
				b.append('.');
			b.append(m_parts[i]);
		}
		return b.toString();
	}

	public boolean equals(Object obj) {
		return obj instanceof DotNotation && java.util.Arrays.equals(m_parts, ((DotNotation) obj).m_parts);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(m_parts);
	}
}
