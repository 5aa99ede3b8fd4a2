package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.standard.ManuallyRefreshable;
import com.caltalix.starteam.starflow.ItemWrapper;
import com.caltalix.starteam.starflow.TaskWrapper;
import com.caltalix.starteam.starflow.Workflow;
import com.caltalix.starteam.starflow.locator.Locator;

import java.io.IOException;
import java.util.Hashtable;
import java.util.WeakHashMap;

/**
 * Default WorkflowContext that caches the last fetched Workflow for
 * each type in each View. The cache is a weak hash map keyed by the unwrapped View
 * of the Item, holding a table keyed by type name; a type without a Workflow is mapped to NO_WORKFLOW.
 * Use discardWorkflow(Item) to clear the cache entry for an item's view.
 */
public class DefaultWorkflowContext implements WorkflowContext
{
	/**
	 * A mapping between a type name and the name of the property
	 * that the ItemWrappers will use to persist workflow information.
	 * Used only when the workflow does not specify the property name.
	 */
	protected final Hashtable m_workflowStatusPropertyNames = new Hashtable();
	
	/**
	 * Use this object to represent a View that does not have
	 * an associated Workflow. Hence we do not have to lookup
	 * for a Workflow again; we know there's none.
	 */
	protected static final Object NO_WORKFLOW = new Object();
	
	/**
	 * Used to map a View (weakly) to a table of type names and the last
	 * Workflow retrieved for each, or NO_WORKFLOW if none was found.
	 */
	protected final WeakHashMap m_lastFetch = new WeakHashMap();

	public DefaultWorkflowContext()
	{
		// Add the built-in values.
		m_workflowStatusPropertyNames.put("File", "Usr_StarFlowStatus");
		m_workflowStatusPropertyNames.put("ChangeRequest", "Usr_StarFlowStatus");
		m_workflowStatusPropertyNames.put("Requirement", "Status");
		m_workflowStatusPropertyNames.put("Task", "Status");
	}
	
	/**
	 * This default implementation determines if a workflow is going
	 * to be enforced by looking at the alternate editor settings
	 * defined on the Project of this item's View.
	 */
	public boolean isWorkflowEnforced(Item item) throws IOException
	{
		boolean enforce = false;

		try
		{
			// Only NoSuchPropertyException is caught. An IOException from these lookups reaches
			// the caller.
			String typeName = item.getType().getName();
			Project prj = item.getView().getProject();

			if ("ChangeRequest".equals(typeName))
				enforce = (prj.getInt("DisplayAltCREditor") == 1);
			else if ("Requirement".equals(typeName) || "CStRequirement".equals(typeName))
				enforce = (prj.getInt("DisplayAltReqEditor") == 1);
			else if ("Task".equals(typeName))
				enforce = (prj.getInt("DisplayAltTaskEditor") == 1);
			else if ("Topic".equals(typeName))
				enforce = (prj.getInt("DisplayAltTopicEditor") == 1);
			else if ("File".equals(typeName))
				enforce = (prj.getInt("DisplayAltFileEditor") == 1);	
		}
		catch (NoSuchPropertyException e)
		{
			enforce = false;
		}
		
		return enforce;
	}
	
	/**
	 * Gets the Workflow for the Item's type in the Item's view, using the
	 * cached result for that view when there is one.
	 */
	public Workflow getWorkflow(Item item) throws IOException, MisconfigurationException
	{
		View view = item.getView();

		// The unwrapped SDK view is used as the cache key.
		com.starteam.View unwrapped = (com.starteam.View)(Object)view.unwrap();
		Workflow wf;

		// The cache is keyed by view, then by type name, until discardWorkflow is called.
		String typeName = item.getType().getName();
		Hashtable byType = (Hashtable)m_lastFetch.get(unwrapped);
		if (byType == null)
		{
			byType = new Hashtable();
			m_lastFetch.put(unwrapped, byType);
		}
		Object cache = byType.get(typeName);
		if (cache == null)
		{
			// A new Locator is built on every cache miss. Hits reuse the stored result and never
			// reach the server.
			Locator locator = new Locator(item.getServer());

			// Refresh the view shadowing locator if it supports manual refresh.
			String project = item.getView().getProject().getName();
			String view_name = item.getView().getName();
			ResourceLocator rsc = locator.getViewShadowingCachingLocator(project, view_name, false);
			if (rsc instanceof ManuallyRefreshable)
			{
				ManuallyRefreshable mr = (ManuallyRefreshable)rsc;
				// 30*1000L gives the long 30000, which is handed to triggerRefresh before the
				// workflow is read.
				mr.triggerRefresh(30*1000L);
			}
			
			wf = locator.getWorkflow(project, view_name, typeName);
			// A missing workflow is stored as NO_WORKFLOW because Hashtable.get also returns
			// null for an absent key. Storing null would make every later call miss again.
			if (wf == null)
				byType.put(typeName, NO_WORKFLOW);
			else	
				byType.put(typeName, wf);
		}
		else if (NO_WORKFLOW.equals(cache))
		{
			wf = null;
		}
		else
			wf = (Workflow)cache;
		
		return wf;
	}

	/**
	 * Wraps an Item in an ItemWrapper appropriate for this context.
	 */
	public ItemWrapper wrap(Item item) throws IOException, MisconfigurationException
	{
		Workflow wf = getWorkflow(item);
		String statusName = getWorkflowStatusPropertyName(wf, item);
		if (wf != null && statusName == null)
			throw new MisconfigurationException("WorkflowContext not properly configured to support workflow for" + item.getType() + ".");
		return createItemWrapper(item, wf, statusName);
	}

	/**
	 * Create a list of wrapped items that share the same Workflow instance.
	 */
	public ItemWrappers wrap(Items items) throws IOException, MisconfigurationException
	{
		final ItemWrapper[] wrappers;

		if (items.size() > 0)
		{
			// All items are assumed to share the same type, so the
			// Workflow is looked up for the first item only and
			// shared among all the wrappers.
			Item first_item = items.getAt(0);
			Workflow wf = getWorkflow(first_item);
			String statusName = getWorkflowStatusPropertyName(wf, first_item);
			if (wf != null && statusName == null)
				throw new MisconfigurationException("WorkflowContext not properly configured to support workflow for" + first_item.getType() + ".");

			wrappers = new ItemWrapper[items.size()];
			for (int i = 0; i < wrappers.length; ++i)
			{
				// Wrappers are built per item, so a Task in the list still gets a TaskWrapper even
				// though the workflow comes from the first item.
				wrappers[i] = createItemWrapper(items.getAt(i), wf, statusName);
			}
		}
		else
		{
			// create an empty array so index access still works
			wrappers = new ItemWrapper[0];
		}

		// create the anonymous inner class that wraps our array
		return new ItemWrappers()
		{
			public int size()
			{
				return wrappers.length;
			}
			public ItemWrapper getAt(int index)
			{
				return wrappers[index];
			}			
		};
	}
	
	/**
	 * Removes the cached Workflow for the view of the item, so the next
	 * lookup for that view fetches the Workflow again.
	 *
	 * @param item Item whose view's cached Workflow is discarded
	 */
	public void discardWorkflow(Item item)
	{
		// The unwrapped SDK view is the cache key.
		m_lastFetch.remove(item.getView().unwrap());
	}

	/**
	 * Get the name of the property that stores the workflow information.
	 * Returns null if no workflow is given.
	 */
	protected String getWorkflowStatusPropertyName(Workflow wf, Item item)
	{
		String statusName;
		if (wf != null && wf.getWorkflowStatusPropertyName() != null)
		{
			// If a status property name has been explicitly defined in the
			// workflow definition, we return this custom property even if
			// we have a mapping defined in our map.
			statusName = wf.getWorkflowStatusPropertyName();
		}
		else if (wf != null)
		{
			// We only look for a default value when a workflow has been
			// defined for this type.
			statusName = (String)m_workflowStatusPropertyNames.get(item.getType().getName());
		}
		else
		{
			// If no workflow is defined, we shouldn't enforce it.
			statusName = null;
		}

		return statusName;
	}
	
	/**
	 * Creates the wrapper for an item based on its type. Subclasses
	 * can override this to provide specialized wrappers.
	 */
	protected ItemWrapper createItemWrapper(Item item, Workflow wf, String statusName)
	{
		final ItemWrapper wrap;

		// Only Task items get the specialised wrapper; every other item gets a plain ItemWrapper.
		if (item instanceof Task)
			wrap = new TaskWrapper((Task)item, wf, statusName);
		else
			wrap = new ItemWrapper(item, wf, statusName);

		return wrap;
	}
}
