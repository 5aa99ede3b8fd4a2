// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/** The bytes of a reader's text in the platform's default encoding. */
public class TextInputStream extends InputStream {
	private final Reader m_reader;
	private final Charset m_charset = Charset.defaultCharset();
	private ByteArrayInputStream m_buffer = new ByteArrayInputStream(new byte[0]);
	private final char[] m_chars = new char[4097];

	public TextInputStream(Reader reader) {
		m_reader = reader;
	}

	private boolean fill() throws IOException {
		while (m_buffer.available() == 0) {
			int n = m_reader.read(m_chars, 0, 4096);
			if (n == -1)
				return false;
			// keep a surrogate pair together
			if (n > 0 && Character.isHighSurrogate(m_chars[n - 1])) {
				int c = m_reader.read();
				if (c != -1)
					m_chars[n++] = (char) c;
			}
			m_buffer = new ByteArrayInputStream(new String(m_chars, 0, n).getBytes(m_charset));
		}
		return true;
	}

	public int read() throws IOException {
		return fill() ? m_buffer.read() : -1;
	}

	public int read(byte[] buf, int offset, int length) throws IOException {
		if (length == 0)
			return 0;
		return fill() ? m_buffer.read(buf, offset, length) : -1;
	}

	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n && fill())
			skipped += m_buffer.skip(n - skipped);
		return skipped;
	}

	public int available() throws IOException {
		return m_buffer.available();
	}

	public void mark(int limit) {
	}

	public void reset() throws IOException {
		throw new IOException("reset() not supported");
	}

	public boolean markSupported() {
		return false;
	}

	public void close() throws IOException {
		m_reader.close();
	}
}
