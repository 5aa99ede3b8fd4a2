package com.caltalix.starteam.tool.context;

import java.awt.Frame;

/**
 * Context interface that gives tools the application's top-level frame to own their dialogs.
 */
public interface ApplicationFrameContext
{
	/**
	* Returns the top-level <code>Frame</code> that is suitable for creating
	* new dialogs against.
	*/
	public Frame getFrame();
}
