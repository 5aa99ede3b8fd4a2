/*
 * Presents a Reader as an InputStream by returning each character as one byte value, failing with
 * an IOException on any character above 255. Skip, close and readiness go straight to the Reader;
 * mark and reset are not supported.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * This class wraps a character stream as a byte stream.
 * Supports small chars only (up to 255).
 */

public class TextInputStream extends InputStream
{
	private Reader m_source;
	
    public int read() throws IOException 
    {
		int result = m_source.read();
		if (result == -1)
			return -1;
		
		checkText(result);
		return result;
    }

	private void checkText(int ix) throws IOException
	{
		if (ix < 0 || ix >255)
			throw new IOException("not a text stream");
	}
	
	public void close() throws IOException
	{
		m_source.close();
	}
	
	public long skip(long charsToSkip) throws IOException
	{
		return m_source.skip(charsToSkip);
	}
	
	public int available() throws IOException
	{
		// The result is 1 or 0, since a ready Reader promises at least one character without
		// blocking, not a count.
		return m_source.ready() ? 1 : 0;
	}
	
	public synchronized void mark(int readahead)
	{
	}
	
	public synchronized void reset() throws IOException
	{
		throw new IOException("mark/reset not supported");
	}
	
	public boolean markSupported()
	{
		return false;
	}
	
	public TextInputStream(Reader source)
	{
		m_source = source;
	}
}
