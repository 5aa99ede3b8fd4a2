package com.caltalix.starteam.starflow.toolext;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.starflow.ItemWrapper;
import com.caltalix.starteam.starflow.Workflow;
import com.caltalix.starteam.starflow.locator.Locator;
import com.caltalix.starteam.tool.context.Items;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Default implementation of an ItemWrapperContext that uses a Locator to
 * return Workflow definitions for the items of a View.
 */
public class DefaultItemWrapperContext implements ItemWrapperContext
{
	/**
	 * The View for which this context was created
	 */
	protected final View m_view;
	
	/**
	 * A mapping between the type name of an Item and the name of the
	 * property that indicates the workflow status.
	 */
	protected final Hashtable m_workflowStatusPropertyNames = new Hashtable();

	/**
	 * The Locator used by this context to find workflows. Created lazily
	 * for the server of the view.
	 */
	private Locator m_locator;
	
	/**
	 * Create a context for the specified view.
	 */
	public DefaultItemWrapperContext(View view)
	{
		m_view = view;
		
		// Add the built-in values.
		// Additional mappings could be added here for extended types.
		m_workflowStatusPropertyNames.put("File", "Usr_StarFlowStatus");
		m_workflowStatusPropertyNames.put("ChangeRequest", "Usr_StarFlowStatus");
		m_workflowStatusPropertyNames.put("Requirement", "Status");
		m_workflowStatusPropertyNames.put("Task", "Status");
	}
	
	/**
	 * This default implementation determines if a workflow is going
	 * to be enforced by looking at the alternate editor settings
	 * defined on the Project of this context's View.
	 */
	public boolean isWorkflowEnforced(String typeName) throws IOException
	{
		boolean enforce = false;
		
		try
		{
			Project prj = m_view.getProject();
			
			// Only these five type names read a project setting, and "CStRequirement" shares the
			// requirement setting. Any other type name, including null, leaves enforce false.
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
			// A project that lacks the setting counts as not enforced. IOException still
			// propagates to the caller.
			enforce = false;
		}
		
		return enforce;
	}
	
	/**
	 * Wraps an Item in an ItemWrapper appropriate for this context.
	 */
	public ItemWrapper wrap(Item item) throws IOException, MisconfigurationException
	{
		Workflow wf = getWorkflow(item);
		String statusName = getWorkflowStatusPropertyName(wf, item);
		// A workflow with no status property to record it in is a configuration error. With no
		// workflow, a null name is accepted.
		if (wf != null && statusName == null)
			throw new MisconfigurationException("ItemWrapperContext not properly configured to support workflow for" + item.getType());
		return new ItemWrapper(item, wf, statusName);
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
			// Items of another type still get the first item's workflow and status name. Only the
			// first item is checked.
			if (wf != null && statusName == null)
				throw new MisconfigurationException("ItemWrapperContext not properly configured to support workflow for" + first_item.getType());

			wrappers = new ItemWrapper[items.size()];
			for (int i = 0; i < wrappers.length; ++i)
			{
				wrappers[i] = new ItemWrapper(items.getAt(i), wf, statusName);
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
				// An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException.
				return wrappers[index];
			}			
		};
	}
	
	/**
	 * Returns the Locator for the server of this context's view,
	 * creating it on first use. Override to create the Locator differently.
	 */
	protected Locator getLocator()
	{
		// The Locator is bound to the view's server on first use and reused for every later
		// lookup.
		if (m_locator == null)
		{
			m_locator = new Locator(m_view.getServer());
		}
		
		return m_locator;
	}
	
	/**
	 * Gets the Workflow for the type of the Item from the Locator,
	 * using the project and view of this context.
	 */
	protected Workflow getWorkflow(Item item) throws IOException
	{
		// Nothing is cached here, so every wrap asks the Locator again with the current project,
		// view and type names.
		return getLocator().getWorkflow(
			m_view.getProject().getName(),
			m_view.getName(),
			item.getType().getName());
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

			// null will be returned if a mapping does not exist.
			statusName = (String)m_workflowStatusPropertyNames.get(item.getType().getName());
		}
		else
		{
			// If no workflow is defined, we shouldn't enforce it.
			statusName = null;
		}
		
		return statusName;
	}
	
}
