package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.View;

public class DefaultItemWrapperContextFactory implements ItemWrapperContextFactory
{
	/**
	 * Creates a DefaultItemWrapperContext that will use a Locator to
	 * find Workflow definitions on the specified view.
	 */
	public ItemWrapperContext createItemWrapperContext(View view)
	{
		// Each call builds a new context, so each one creates its own Locator.
		return new DefaultItemWrapperContext(view); 
	}
}
