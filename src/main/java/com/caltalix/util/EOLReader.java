/*
 * Adapts a com.starteam.util.EOLReader to this package's LineProcessor by holding it in the
 * inherited m_wrap field and forwarding processLine, endofInput, equals and hashCode to it.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;

public class EOLReader extends LineProcessor
{
	
	// do not permit constructing from null
	protected EOLReader(com.starteam.util.EOLReader theRdrToWrap)
	{
		super(theRdrToWrap);
	}
	public static EOLReader wrap(com.starteam.util.EOLReader theRdrToWrap)
	{
		// A null reader maps to null rather than to a wrapper around nothing.
		return theRdrToWrap == null ? null : new EOLReader(theRdrToWrap);
	}
	
	/*
	 * Keep easy access to peer casted
	 */
	com.starteam.util.EOLReader unwrapRdr() 
	{
		return (com.starteam.util.EOLReader) m_wrap;
	}
	
	
public EOLReader(LineReader inReader, String eol) throws IOException
{
	m_wrap =  new com.starteam.util.EOLReader(
	                (inReader == null?null : inReader.unwrap() ), 
	                eol);
}

	public Reader processLine(String line, int eol) throws IOException
	{
		return unwrapRdr().processLine(line, eol);
	}

	public Reader endofInput()
	{
		return unwrapRdr().endofInput();
	}
	
	public boolean equals(Object obj) 
	{
		if (obj instanceof EOLReader)
			 return this.unwrap().equals(((EOLReader)obj).unwrap());
		
		return false;
	}	
	
	public int hashCode() 
	{
		return this.unwrap().hashCode();
	}	

}
