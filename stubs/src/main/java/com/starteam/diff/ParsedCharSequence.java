// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import com.starteam.util.Encoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A text cut into lines (CR, LF or CR LF, or a given delimiter). The lines are the elements;
 * they do not hold their line end, which each line keeps apart.
 */
public class ParsedCharSequence implements Sequence {
	private final List<Object> m_lines = new ArrayList<Object>();
	private boolean m_endsWithEOL;

	public ParsedCharSequence(CharSequence text) throws IOException {
		parse(text, (char) 0, false);
	}

	public ParsedCharSequence(CharSequence text, char delimiter) throws IOException {
		parse(text, delimiter, true);
	}

	public ParsedCharSequence(BufferedReader in) throws IOException {
		this((Reader) in);
	}

	/** Reads the reader to its end and closes it. */
	public ParsedCharSequence(Reader in) throws IOException {
		try {
			StringBuffer b = new StringBuffer();
			char[] buf = new char[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				b.append(buf, 0, n);
			parse(new StringCharSequence(b.toString()), (char) 0, false);
		} finally {
			in.close();
		}
	}

	/** Reads the file in the default encoding. */
	public ParsedCharSequence(File file) throws IOException {
		this(file, Encoding.getDefaultStarTeamEncoding());
	}

	public ParsedCharSequence(File file, Encoding encoding) throws IOException {
		this(new InputStreamReader(new FileInputStream(file), encoding.getCharset()));
	}

	/** The whole file is read at once and the file closed, whichever closeOnEOF says. */
	public ParsedCharSequence(File file, boolean closeOnEOF) throws IOException {
		this(file);
	}

	public ParsedCharSequence(File file, Encoding encoding, boolean closeOnEOF) throws IOException {
		this(file, encoding);
	}

	private void parse(CharSequence text, char delimiter, boolean byDelimiter) {
		int len = text.getLength();
		int start = 0;
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			String eol = null;
			if (byDelimiter) {
				if (c == delimiter)
					eol = String.valueOf(c);
			} else if (c == '\n') {
				eol = "\n";
			} else if (c == '\r') {
				eol = i + 1 < len && text.charAt(i + 1) == '\n' ? "\r\n" : "\r";
			}
			if (eol != null) {
				SharedCharSequence line = new SharedCharSequence(text, start, i);
				line.m_eol = eol;
				m_lines.add(line);
				i += eol.length() - 1;
				start = i + 1;
			}
		}
		m_endsWithEOL = len > 0 && start == len;
		if (start < len)
			m_lines.add(new SharedCharSequence(text, start, len));
	}

	/** Whether the last line had a line end. */
	public boolean endsWithEOL() {
		return m_endsWithEOL;
	}

	/** The line end the line had ("" for the last line without one, or for added lines). */
	String getEOL(int index) {
		Object o = m_lines.get(index);
		return o instanceof SharedCharSequence ? ((SharedCharSequence) o).m_eol : "";
	}

	public void addLine(CharSequence line) {
		m_lines.add(line);
	}

	public CharSequence getLine(int index) {
		return (CharSequence) m_lines.get(index);
	}

	public boolean add(Object item) {
		return m_lines.add(item);
	}

	public Object get(int index) {
		return m_lines.get(index);
	}

	public int getSize() {
		return m_lines.size();
	}
}
