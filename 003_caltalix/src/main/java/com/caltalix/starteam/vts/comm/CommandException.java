package com.caltalix.starteam.vts.comm;

import java.io.IOException;

/**
 * A command exception is a runtime exception thrown when connection
 * problems are encountered.
 *
 */
public class CommandException extends RuntimeException
{
	private String m_msg = null;

	public String toString()
	{
		return m_msg;
	}

	public CommandException( IOException ioe )
	{
		m_msg = ioe.toString(  );
	}

}
