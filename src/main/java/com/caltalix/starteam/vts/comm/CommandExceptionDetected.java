package com.caltalix.starteam.vts.comm;

/**
 * Signals that an exception was detected in the command stream, so that
 * the command can read the exception data instead of regular data.
 *
 */
class CommandExceptionDetected  extends Exception
{

	CommandExceptionDetected( )
	{
		super();
	}

	CommandExceptionDetected( String msg )
	{
		super(msg);
	}

}
