// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Reads text line by line and remembers how the last line ended (a Platform.EOL id, or 3 when
 * the line ended at the end of the input). The terminator given to the constructor limits which
 * ending counts; Platform.EOL.UNKNOWN accepts CR, LF and CR LF.
 */
public class LineReader extends Reader {
	/** getLastEOL value for a line ended by the end of input. */
	public static final int EOL_EOF = 3;

	private final PushbackReader m_in;
	private final int m_term;
	private int m_lastEOL = Platform.EOL.UNKNOWN.getID();

	public LineReader(Reader source) {
		this(source, Platform.EOL.UNKNOWN.getID());
	}

	public LineReader(Reader source, int term) {
		m_in = new PushbackReader(source, 2);
		m_term = term;
	}

	public int read() throws IOException {
		return m_in.read();
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		return m_in.read(cbuf, off, len);
	}

	/** The next line without its terminator, or null at the end of the input. */
	public String readLine() throws IOException {
		StringBuffer b = new StringBuffer();
		int any = Platform.EOL.UNKNOWN.getID();
		int cr = Platform.EOL.CR.getID(), lf = Platform.EOL.LF.getID(), crlf = Platform.EOL.CRLF.getID();
		while (true) {
			int c = m_in.read();
			if (c == -1) {
				m_lastEOL = EOL_EOF;
				return b.length() == 0 ? null : b.toString();
			}
			if (c == '\r') {
				int d = m_in.read();
				if (d == '\n' && (m_term == any || m_term == crlf)) {
					m_lastEOL = crlf;
					return b.toString();
				}
				if (d != -1)
					m_in.unread(d);
				if (m_term == any || m_term == cr) {
					m_lastEOL = cr;
					return b.toString();
				}
			} else if (c == '\n' && (m_term == any || m_term == lf)) {
				m_lastEOL = lf;
				return b.toString();
			}
			b.append((char) c);
		}
	}

	public int getLastEOL() {
		return m_lastEOL;
	}

	public long skip(long n) throws IOException {
		return m_in.skip(n);
	}

	public boolean ready() throws IOException {
		return m_in.ready();
	}

	public boolean markSupported() {
		return false;
	}

	public void mark(int readAheadLimit) throws IOException {
		throw new IOException("mark() not supported");
	}

	public void reset() throws IOException {
		throw new IOException("reset() not supported");
	}

	public void close() throws IOException {
		m_in.close();
	}
}
