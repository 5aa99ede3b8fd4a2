package com.caltalix.starteam.tool;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
* Wraps an <code>Exception</code> or <code>Error</code> raised while loading
* or initializing a tool. Message and stack trace output are taken from the
* wrapped throwable.
*/
@SuppressWarnings("serial")
public class ToolException extends Exception
{
	/**
	* Constructs a new instance wrapping an <code>Exception</code>.
	*/
	public ToolException(Exception causeIn)
	{
		m_exception = causeIn;
	}


	/**
	* Constructs a new instance wrapping a <code>NoClassDefFoundError</code>.
	*/
	public ToolException(NoClassDefFoundError causeIn)
	{
		m_exception = causeIn;
	}


	/**
	* Constructs a new instance wrapping a new <code>Exception</code>
	* with the given message.
	*/
	public ToolException(String message)
	{
		m_exception = new Exception(message);
	}


	/**
	* Retrieve the inner exception.
	*/
	public Exception getException()
	{
		// Throws ClassCastException if this instance wraps an Error, as it does when built from a
		// NoClassDefFoundError.
		return (Exception) m_exception;
	}


	/**
	* Retrieve the inner error.
	*/
	public Error getError()
	{
		// Works only when built from a NoClassDefFoundError; for a wrapped Exception the cast
		// throws ClassCastException.
		return (Error) m_exception;
	}


	/**
	* Returns the detail message of the wrapped throwable.
	*/
	@Override
	public String getMessage()
	{
		return m_exception.getMessage();
	}

	
	/**
	* Returns the localized description of the wrapped throwable.
	*/
	@Override
	public String getLocalizedMessage()
	{
		return m_exception.getLocalizedMessage();
	}

	
	/**
	 * The output has this class name before the wrapped throwable's own text, e.g.
	 * "com.caltalix.starteam.tool.ToolException: java.lang.Exception: msg".
	 */
	public String toString()
	{
		return new StringBuffer()
			.append(getClass().getName())
			.append(": ")
			.append(m_exception).toString();
	}

	
	public void printStackTrace()
	{
		printStackTrace(System.err);
	}

	
	public void printStackTrace(PrintStream s)
	{
		// Holding the stream's lock keeps the class-name prefix and the wrapped trace together
		// when other threads print to the same stream.
		synchronized (s)
		{
			s.print(new StringBuffer()
				.append(getClass().getName())
				.append(": ").toString());
			m_exception.printStackTrace(s);
		}
	}

	
	public void printStackTrace(PrintWriter s)
	{
		synchronized (s)
		{
			s.print(new StringBuffer()
				.append(getClass().getName())
				.append(": ").toString());
			m_exception.printStackTrace(s);
		}
	}

	
	/**
	* Does not fill in a stack trace of its own; the stack trace printed
	* is that of the wrapped throwable.
	*/
	@Override
	public Throwable fillInStackTrace()
	{
		return this;
	}

	
	final private Throwable m_exception;
}
