package com.caltalix.starteam.tool;

import com.caltalix.starteam.deployer.ErrorHandler;

/**
 *  The <em>ErrorHandler</em> aggregates error conditions which occur during tool
 *  processing and produces a simple report which is appropriate to the audience.
 *  The calling environment condition (GUI or non-GUI) should be respected, so that
 *  the reports are not obstrusive in a GUI environment (and non-existent in a non-
 *  GUI environment).
 */
public interface ToolErrorHandler extends ErrorHandler
{
	/**
	 * Records that a tool cannot be used. DefaultErrorHandler adds it to its accumulated errors
	 * with no further detail.
	 */
	void reportToolUnavailable(Tool tool, UnavailableException ex);
}
