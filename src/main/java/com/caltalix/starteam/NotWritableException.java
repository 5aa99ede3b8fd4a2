/*
 * Unchecked exception carrying only a message passed to RuntimeException.
 */
package com.caltalix.starteam;

class NotWritableException extends RuntimeException
{
	public NotWritableException( String msg )
	{
		super(msg);
	}
}
