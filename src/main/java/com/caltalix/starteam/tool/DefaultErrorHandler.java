package com.caltalix.starteam.tool;

import com.caltalix.starteam.deployer.GraphicalErrorHandler;

/**
 *  A convenience implementation of {@link ToolErrorHandler}.  This class
 *  provides simple accumulation of error conditions.
 */
@SuppressWarnings("serial")
public class DefaultErrorHandler extends GraphicalErrorHandler implements ToolErrorHandler
{
	/**
	 * The unavailability joins the accumulated errors, and the last two arguments carry no extra
	 * detail.
	 */
	public void reportToolUnavailable(Tool tool, UnavailableException error)
	{
		accumulateError(tool, error, null, null);
	}
}
