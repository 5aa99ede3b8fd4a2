// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** A part [begin, end) of another character sequence; a line also knows the line end it had. */
public class SharedCharSequence implements CharSequence {
	private final CharSequence m_parent;
	private final int m_begin;
	private final int m_end;
	String m_eol = "";

	public SharedCharSequence(CharSequence parent, int begin, int end) {
		if (begin < 0 || end < begin || end > parent.getLength())
			throw new IndexOutOfBoundsException("[" + begin + ", " + end + ") of " + parent.getLength());
		m_parent = parent;
		m_begin = begin;
		m_end = end;
	}

	public char charAt(int index) {
		if (index < 0 || index >= m_end - m_begin)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		return m_parent.charAt(m_begin + index);
	}

	public int getLength() {
		return m_end - m_begin;
	}

	public String toString() {
		StringBuffer b = new StringBuffer(getLength());
		for (int i = m_begin; i < m_end; i++)
			b.append(m_parent.charAt(i));
		return b.toString();
	}
}
