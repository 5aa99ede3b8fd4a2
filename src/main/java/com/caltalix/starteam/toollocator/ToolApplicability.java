package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.tool.ToolDescriptor;

/**
 * Filter that DefaultToolLocator applies to every descriptor it parses.
 */
public interface ToolApplicability
{
	/**
	* Indicates whether the tool described by the specified {@link ToolDescriptor}
	* is applicable.
	*/
	public boolean isApplicable(ToolDescriptor descIn);
}
