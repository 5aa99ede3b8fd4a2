// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;
import java.io.Reader;

/**
 * A reader that hands each line of a LineReader to processLine and reads what that returns;
 * at the end of the input the reader from endofInput is read (none when it is null).
 */
public abstract class LineProcessor extends Reader {
	private final LineReader m_source;
	private Reader m_current;
	private boolean m_done;

	public LineProcessor(LineReader source) {
		m_source = source;
	}

	public abstract Reader processLine(String line, int eol) throws IOException;

	public abstract Reader endofInput() throws IOException;

	public int read(char[] cbuf, int off, int len) throws IOException {
		while (true) {
			if (m_current != null) {
				int n = m_current.read(cbuf, off, len);
				if (n != -1)
					return n;
				m_current = null;
			}
			if (m_done)
				return -1;
			String line = m_source.readLine();
			if (line != null)
				m_current = processLine(line, m_source.getLastEOL());
			else {
				m_current = endofInput();
				m_done = true;
			}
		}
	}

	public void close() throws IOException {
		m_source.close();
	}
}
