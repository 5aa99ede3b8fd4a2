package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.starflow.ItemWrapper;
import com.caltalix.starteam.starflow.Workflow;

import java.io.IOException;

public interface WorkflowContext
{
	/**
	 * Determines if the workflow should be enforced for the given item.
	 */
	public boolean isWorkflowEnforced(Item item) throws IOException;
	/**
	 * DefaultWorkflowContext returns null when no workflow exists and caches that result per view.
	 */
	public Workflow getWorkflow(Item item) throws IOException, MisconfigurationException;

	/**
	 * For wrap(Items), a single Workflow will be used to wrap all the items
	 * of the container. If they don't share the same type, some of the
	 * wrapped items might not be wrapped by their workflow definitions.
	 * If you expect a list of items belonging to multiple types, you will
	 * have to check each wrapper's type and wrap the items in groups based
	 * on common types.
	 */
	public ItemWrapper wrap(Item item) throws IOException, MisconfigurationException;
	/**
	 * Every wrapper gets the first item's workflow and status property name. An empty container
	 * gives size() 0.
	 */
	public ItemWrappers wrap(Items items) throws IOException, MisconfigurationException;
}
