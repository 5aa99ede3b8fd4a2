/*
 * Holds a text as lines indexed from 0 for diffing. Lines come from a reader, one per readLine()
 * with terminators dropped, or from slicing a CharSequence at a delimiter character, with each
 * slice sharing the source and keeping its delimiter.
 */
package com.caltalix.diff;

public class ParsedCharSequence implements Sequence {

	private java.util.Vector m_Lines = new java.util.Vector(5000, 5000);
	private CharSequence m_source = null;
	private boolean m_autoeol = true;
	private char m_delimiter = '\0';

	private void initFromReader(java.io.BufferedReader reader)
	    throws java.io.IOException {
		// The reader is closed even when reading fails.
		try {
			String val;
			m_autoeol = true;
			m_delimiter = '\0';

			for (val = reader.readLine(); val != null; val = reader.readLine()) {
				addLine(new StringCharSequence(val));
			}
		} finally {
			reader.close();
		}
	}

	public void addLine(CharSequence seq) {
		m_Lines.addElement(seq);
	}

	/**
	 * Indexes are 0-based, unlike the 1-based positions EditListWriter passes on.
	 */
	public CharSequence getLine(int seq_ndx) {
		return (CharSequence) m_Lines.elementAt(seq_ndx);
	}

	public int size() {
		return m_Lines.size();
	}

	public boolean add(Object obj) {
		addLine((CharSequence) obj);
		return true;
	}

	public Object get(int seq_ndx) {
		return getLine(seq_ndx);
	}

	final private void parseLines() {
		int ndx = 0;
		int compare_ndx = ndx;
		int line_cnt = 0;
		int line_len = 0;

		int seq_len = m_source.length();

		while (compare_ndx < seq_len) {
			while (compare_ndx < seq_len) {
				if (m_delimiter == m_source.charAt(compare_ndx)) {
					break;
				}
				compare_ndx++;
			}
			/*
			 * Now, at this point, we decide if we include the delimiter...
			 */

			line_len = 0;
			// A final line without a delimiter runs to the end; for "ab\ncd" split at '\n' this
			// gives "ab\n" then "cd".
			if (compare_ndx >= seq_len) {
				line_len = seq_len - ndx;
			} else {
				line_len = (1 + compare_ndx - ndx);
			}

			SharedCharSequence char_slice = new SharedCharSequence(m_source, ndx,
			    line_len);
			addLine(char_slice);
			// Steps past the delimiter so the next line starts after it; a text ending in the
			// delimiter yields no empty last line.
			compare_ndx++;
			ndx = compare_ndx;
		}

	}

	public ParsedCharSequence(CharSequence seq) throws java.io.IOException {
		m_source = seq;
		m_autoeol = true;
		m_delimiter = '\0';
		parseLines();
	}

	public ParsedCharSequence(CharSequence seq, char delim)
	    throws java.io.IOException {
		m_source = seq;
		m_autoeol = false;
		m_delimiter = delim;
		parseLines();
	}

	public ParsedCharSequence(java.io.BufferedReader reader)
	    throws java.io.IOException {
		initFromReader(reader);
	}

	public ParsedCharSequence(java.io.File file) throws java.io.IOException {
		initFromReader(new java.io.BufferedReader(new java.io.InputStreamReader(
		    new java.io.FileInputStream(file))));
	}

	public ParsedCharSequence(java.io.File file, String enc)
	    throws java.io.IOException {
		java.io.FileInputStream in = new java.io.FileInputStream(file);
		java.io.InputStreamReader isr;
		boolean ok = false;
		// If the encoding name is rejected, the stream is closed before the exception leaves;
		// otherwise initFromReader closes it.
		try {
			isr = new java.io.InputStreamReader(in, enc);
			ok = true;
		} finally {
			if (!ok) {
				in.close();
			}
		}
		initFromReader(new java.io.BufferedReader(isr));
	}
}

//eof ParsedCharSequence.java
