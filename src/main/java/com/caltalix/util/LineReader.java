package com.caltalix.util;

import java.io.Reader;

/** LineReader is a reader that assists with reading lines of text from an
 * underlying reader. The following line endings are supported:
 * <UL>
 *  <LI>CR line termination </LI>
 *  <LI>LF line termination </LI>
 *  <LI>CR LF line termination</LI>
 * </UL>
 * <P>
 * At the return from LineReader.readLine() use LineReader.getLastEOL()
 * to determine the line termination.
 */
public class LineReader
	extends Reader
{
	/**
	 * All reading, skipping and mark handling is delegated to this wrapped reader; instances made
	 * by the public constructors always have one.
	 */
	protected com.starteam.util.LineReader m_wrap = null;                                                                                     
	public com.starteam.util.LineReader unwrap()
	{                                                                                         
		return m_wrap;                                              
	}                                                               
                                                                               
	private LineReader(com.starteam.util.LineReader wrap) 
	{
		m_wrap = wrap;
	}
	/**
	 * Returns null for a null argument; the private constructor can be reached only through here.
	 */
	public static LineReader wrap(com.starteam.util.LineReader wrap)       
	{
		return (wrap == null ? null : new LineReader(wrap));                     
	}

	/** The line terminator is one of CR, or LF, or CR LF sequences. */
	public static final int EOL_UNKNOWN = com.starteam.util.Platform.EOL.UNKNOWN.getID();
	/**
	 * Codes come from Platform.EOL; compare getLastEOL results against these constants rather than
	 * literal numbers.
	 */
	public static final int EOL_CR = com.starteam.util.Platform.EOL.CR.getID();
	public static final int EOL_LF = com.starteam.util.Platform.EOL.LF.getID();
	public static final int EOL_CRLF = com.starteam.util.Platform.EOL.CRLF.getID();
	/**
	 * Unlike the other codes, this one is a fixed literal and is not read from Platform.EOL.
	 */
	public static final int EOL_EOF = 3;
	/**
	 * Creates a line reader.
	 * @param source The reader to read lines from.
	 * @param term the line termination condition LineReader.EOL_xxx.
	 */
	public LineReader(Reader source, int term)
	{
		m_wrap = new com.starteam.util.LineReader(source, term);
	}
	/**
	 * Creates a line reader.
	 * @param source The reader to read lines from. 
	 */
	public LineReader(Reader source)
	{
		m_wrap = new com.starteam.util.LineReader(source);
	}
	/**
	 * Standard read operation.
	 */
	public int read()
		throws java.io.IOException
	{ return unwrap().read(); }
	/**
	 * Read nchar of text.
	 */
	public int read(char[] cbuf, int off, int nchar)
		throws java.io.IOException
	{ return unwrap().read(cbuf, off, nchar); }
	/** Get the line terminator of the last line read in. */
	public int getLastEOL()
		{ return unwrap().getLastEOL(); }
	/**
	 * Read the next full line of input from the underlying source.
	 * @return the next line, or null if EOF. 
	 */
	public String readLine()
		throws java.io.IOException
	{ return unwrap().readLine(); }
	/**
	 * Skip past n characters of data.
	 *
	 * @param n the number of characters to skip. 
	 */
	public long skip(long n)
		throws java.io.IOException
	{ return unwrap().skip(n); }
	/**
	 * Check to see if there is data to read.
	 *
	 * @return true if there is data ready. 
	 */
	public boolean ready()
		throws java.io.IOException
	{ return unwrap().ready(); }
	/**
	 * Check if MARK is supported.
	 */
	public boolean markSupported()
		{ return unwrap().markSupported(); }
	/**
	 * Mark the input stream.
	 */
	public void mark(int readAheadLimit)
		throws java.io.IOException
	{ unwrap().mark(readAheadLimit); }
	/**
	 * Reset the input pointer to the last mark() point.
	 */
	public void reset()
		throws java.io.IOException
	{ unwrap().reset(); }
	/**
	 * Close the input stream.
	 */
	public void close()
		throws java.io.IOException
	{ unwrap().close(); }

	public boolean equals(Object obj)
	{
		// Equality and hashing follow the wrapped reader, so two wrappers around the same reader
		// compare equal.
		if (obj instanceof LineReader)
			return unwrap().equals(((LineReader)obj).unwrap());
		else
			return false;
	}
	public int hashCode()
		{ return unwrap().hashCode(); }

}
