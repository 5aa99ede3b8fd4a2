// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** The characters of a String. */
public class StringCharSequence implements CharSequence {
	private final String m_text;

	public StringCharSequence(String text) {
		m_text = text;
	}

	public char charAt(int index) {
		return m_text.charAt(index);
	}

	public int getLength() {
		return m_text.length();
	}

	public String toString() {
		return m_text;
	}
}
