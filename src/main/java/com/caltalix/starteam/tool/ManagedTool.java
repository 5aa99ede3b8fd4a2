package com.caltalix.starteam.tool;

import com.caltalix.starteam.deployer.InvalidDescriptorFormatException;

/**
 *  Interface of additional methods required for precise control over a tool
 *  and its run-time environment.
 *
 *  @see Tool
 */
public interface ManagedTool extends Tool
{
	/**
	 *  Sets the tool's descriptor and error handler.  Allows the tool to perform any
	 *  startup that shouldn't be done in the constructor.  This is not the place to
	 *  put time-consuming processing, however, and no user interface is expected
	 *  while processing an init().
	 *
	 *  @param toolDescriptor The descriptor with which this tool is to be initialized.
	 *  @param handler        The error handler for this tool.
	 *
	 *  @throws UnavailableException if there are any errors during initialization.
	 */
	void init(ToolDescriptor toolDescriptor, ToolErrorHandler handler)
		throws UnavailableException, ToolException, InvalidDescriptorFormatException;


	/**
	 *  This method is called when the tool's run-context no longer needs to exist.
	 *  This is where the tool can release resources (non-memory) it has been using.
	 */
	void destroy();
}
