package com.caltalix.util;

import java.io.Reader;
import java.util.Vector;

/**
 * Help process lines of text.
 * <P>
 * 
 * This is an abstract class providing a replacement for a LineReader stream.
 * It is used to process the lines of text being passed through a LineReader.
 *  
 */
public abstract class LineProcessor	extends Reader
{                                                                                                                                                                                                               	
	/**
	 * When this is set, read and close go entirely to the wrapped processor and the local state
	 * machine below is never used.
	 */
	protected com.starteam.util.LineProcessor m_wrap = null;                                                                                     
	public com.starteam.util.LineProcessor unwrap()
	{                                                                                         
		return m_wrap;                                              
	}                                                               
                                                                               
	protected LineProcessor(com.starteam.util.LineProcessor wrap) 
	{
		m_wrap = wrap;
	}
	/**
	 * When a line has been read in from the input, this method is invoked.
	 * It should translate that input in some way returning a Reader. When the
	 * returned reader reaches EOF, the lineprocessor will invoke this method again.
	 * @param line the line
	 * @param eol the line end mark LineReader.EOL_xxx
	 * @return an input stream that returns the translated input.
	 */
	public abstract Reader processLine(String line, int eol)
		throws java.io.IOException ;

	/** 
	 * This is invoked when the end of the input reader has been reached. The
	 * method should return a Reader that explains how the input is to be ended.
	 * When the returned reader reaches EOF, the line processor will reach EOF.
	 * To end the LineProcessor reader simply return null at the first call.
	 * @return an input stream that returns replacement text.
	 */
	public abstract Reader endofInput()
	throws java.io.IOException;
		
	/** 
	 * Closes the wrapped processor, or else the source reader.
	 */
	public void close()
		throws java.io.IOException
	{
		if (m_wrap != null)
			unwrap().close();
		else
		{
			if (m_source != null)
				m_source.close();
		}
	}

	/** 
	 * Creates a LineProcessor 
	 * @param source - Reader to read data from 
	 */
	public LineProcessor(LineReader source)
		throws java.io.IOException
	{ 
		this.m_source = source;

		m_state = INIT;
		m_pushBack = null;
	}
	/** 
	 * Read of data 
	 */
	public int read(char[] cbuf, int off, int len)
		throws java.io.IOException
	{
		if (m_wrap != null)
			return unwrap().read(cbuf, off, len);
		else
		{
			// A processor made with the no-argument constructor and no wrap has no source; it
			// reports zero characters rather than end of input.
			if (m_source == null)
				return 0;
	
			if (m_state == DONE)
				return -1;
	
			if (m_state == INIT)
			{
				// On the first read an empty source goes straight to endofInput, and a null result
				// there ends the stream at once.
				String line = getNextLine();
				if (line == null)
				{
					m_nextLine = endofInput();
					m_ending = true;
					if (m_nextLine == null)
					{
						gotoState(DONE);
						return -1;
					}
					gotoState(LINE);
				}
				else
				{
					m_nextLine = processLine(line, getLastEOL());
					gotoState(LINE);
				}
			}
	
			if (m_state == LINE)
			{
				int read = -1;
				// Keeps pulling translated lines until one yields data, so a line whose reader is
				// empty from the start produces no output.
				for ( ; (read == -1) && (m_state != DONE);)
					read = nextRead(cbuf, off, len);
				return read;
			}
			Assert.internalError("LineProcessor.read()");
		}
		return 0;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof LineProcessor)
		{
			if (m_wrap == null)
				return this == obj;
			return unwrap().equals(((LineProcessor)obj).unwrap());
		}
		else
			return false;
	}
	public int hashCode()
		{ return (m_wrap == null) ? super.hashCode() : unwrap().hashCode(); }

	/** Deferred creation to permit implementations supplying data a priori. */
	protected LineProcessor() {}

	/** 
	 * Allows a subclass to push lines back into the lineprocessor. This is useful
	 * when the processing envolves prefacing regular lines with added dummy lines.
	 * @param line the line to push back
	 * @param eol the eol mark LineReader.EOL_xxx
	 */
	protected void pushBack(String line, int eol)	        
		{                                                            
		// Entries are stored in pairs, the line and then its Integer end-of-line code. They are
		// served first in, first out, ahead of the source.
		if (m_pushBack == null)                                   
			m_pushBack = new Vector();                            
		m_pushBack.addElement(line);                          
		m_pushBack.addElement(new Integer(eol));                           
		}

	private static final int INIT = 0;	// prior to first read
	private static final int LINE = 1;	// reading from the input stream
	private static final int DONE = 2;	// found the end of the input stream

	private LineReader m_source;

	private int getLastEOL()
		{ return m_lastEOL; }

	private String getNextLine()
		throws java.io.IOException
	{
		String line;
		if (m_pushBack == null)
		{
			line = m_source.readLine();
			// Read right after readLine so that the code belongs to the line just returned.
			m_lastEOL = m_source.getLastEOL();
		}
		else
		{
			line = (String)m_pushBack.firstElement();
			m_pushBack.removeElementAt(0);

			Integer eolID = (Integer)m_pushBack.firstElement();
			m_pushBack.removeElementAt(0);

			// Dropping the emptied vector sends later calls back to the source.
			if (m_pushBack.size() == 0)
				m_pushBack = null;

			m_lastEOL = eolID.intValue();
		}
		return line;
	}

	private int nextRead(char[] cbuf, int off, int len)
		throws java.io.IOException
	{
		int read;
		read = m_nextLine.read(cbuf, off, len);
		if (read == -1)
		{
			if (m_ending)
			{
				gotoState(DONE);
				return read;
			}
			String line = getNextLine();
			if (line == null)
			{
				// endofInput is called once; a null return, or its reader being drained,
				// moves to DONE.
				m_nextLine = endofInput();
				m_ending = true;
				if (m_nextLine == null)
					gotoState(DONE);
			}
			else
				m_nextLine = processLine(line, getLastEOL());
		}
		return read;
	}
	private void gotoState(int state)
		{ m_state = state; }

	private Reader m_nextLine = null;
	private int m_state = LineProcessor.INIT;
	private Vector m_pushBack = null;

	private int m_lastEOL = 0;
	private boolean m_ending = false;
}
