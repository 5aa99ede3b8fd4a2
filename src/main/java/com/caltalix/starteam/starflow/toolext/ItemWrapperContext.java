package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.starflow.ItemWrapper;
import com.caltalix.starteam.tool.context.Items;

import java.io.IOException;

/**
 * Provides a simple object to keep the context of Items that will be wrapped
 * in a StarFlows-aware Wrapper.
 */
public interface ItemWrapperContext
{
	/**
	 * Determines if the workflow is to be enforced for a particular
	 * item type.
	 */
	public boolean isWorkflowEnforced(String typeName) throws IOException;

	/**
	 * Wraps a single item in a wrapper appropriate for this context.
	 */
	public ItemWrapper wrap(Item item) throws IOException, MisconfigurationException;

	/**
	 * Wraps all items of the container, sharing a single Workflow
	 * instance between all Wrappers.
	 */
	public ItemWrappers wrap(Items items) throws IOException, MisconfigurationException;
}
