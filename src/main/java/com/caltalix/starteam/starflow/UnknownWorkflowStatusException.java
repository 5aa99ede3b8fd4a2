/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package com.caltalix.starteam.starflow;

public class UnknownWorkflowStatusException extends RuntimeException
{
	public UnknownWorkflowStatusException( String msg )
	{
		super( msg );
	}

}
