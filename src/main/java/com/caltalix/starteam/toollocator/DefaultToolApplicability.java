package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.tool.DefaultToolDescriptor;
import com.caltalix.starteam.tool.ToolDescriptor;

/**
* Defines a tool applicability restriction for use with the <code>ToolLocator</code> implementation.
* Matches a tool's applications and components against an application name and a component name;
* "*" matches anything.
*/
public class DefaultToolApplicability implements ToolApplicability
{
	/**
	* Constructs a {@link DefaultToolApplicability} instance.
	*/
	public DefaultToolApplicability(String applicationName, String component)
	{
		// A null name is treated as "*".
		m_appName = applicationName != null ? applicationName : "*";
		m_componentName = component != null ? component : "*";
	}


	/**
	* Determines whether the specified {@link ToolDescriptor} is applicable for the specified
	* application name and component name.
	*/
	public boolean isApplicable(ToolDescriptor desc)
	{
		// A descriptor that is not a DefaultToolDescriptor throws ClassCastException here.
		DefaultToolDescriptor dtd = (DefaultToolDescriptor) desc;
		boolean ret = false;

		// A tool must be applicable to at least one of the applications.
		DefaultToolDescriptor.Applications.Application[] apps = dtd.getApplications().getApplications();

		// A descriptor that lists no applications is never applicable.
		for (int i = 0; i < apps.length; i++)
		{
			ret = isApplicable(apps[i]);
			if (ret) break;
		}

		return ret;
	}


	/**
	* Handles filtering the specified application and component against the DefaultToolDescriptor
	* application restrictions.
	*/
	protected boolean isApplicable(DefaultToolDescriptor.Applications.Application app)
	{
		boolean ret;

		// "*" on either side matches, and names compare ignoring case. For example, appName
		// "Client" matches an application named "client" or "*".
		if ("*".equals(m_appName) || "*".equals(app.getName()) || m_appName.equalsIgnoreCase(app.getName()))

		{
			// We have to have a matching component too.
			boolean match = false;
			String[] components = app.getComponents();

			// An application that lists no components fails even when its name matches.
			for (int i = 0; i < components.length; i++)
			{
				match = "*".equals(m_componentName) || "*".equals(components[i]) || m_componentName.equalsIgnoreCase(components[i]);
				if (match) break;
			}

			ret = match;
		}
		else
		{
			// App fails.
			ret = false;
		}

		return ret;
	}


	protected final String m_appName;
	protected final String m_componentName;
}
