/*
 * Accepts a server spec only when StarTeamURL parses it with no project name and no path;
 * otherwise returns null.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.StarTeamURL;

class ServerSpecOption extends Option
{
	Object getPropertyValue(String arg)
	{
		StarTeamURL url = new StarTeamURL(arg);
		if (url.getProjectName() != null || url.getPath() != null)
			return null;
		else
			return arg;
	}

	ServerSpecOption(String key, boolean mandatory)
	{
		super(key, mandatory);
	}

}
