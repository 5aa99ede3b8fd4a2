/*
 * Accepts an argument only when it equals the argument name ignoring case, e.g. "nci" for NCI;
 * otherwise null.
 */
package com.caltalix.starteam.commandline;

class SimpleStringOption extends Option
{
	Object getPropertyValue(String arg)
	{
		if (arg == null)
			return null;
		if (m_ArgName != null)
		{
			if (!arg.equalsIgnoreCase(m_ArgName))
				return null;
		}
		else
			return null;
		return arg;
	}

	SimpleStringOption(String key, boolean mandatory)
	{
		super(key, mandatory);
	}
}
