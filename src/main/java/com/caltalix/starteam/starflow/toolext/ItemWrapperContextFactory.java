package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.View;

/**
 * Factory used to create ItemWrapperContexts for a given View.
 */
public interface ItemWrapperContextFactory
{
	/**
	 * The returned context wraps the items of this view.
	 */
	public ItemWrapperContext createItemWrapperContext(View view);
}
