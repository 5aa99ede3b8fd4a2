package com.caltalix.starteam.commandline;

/**
 * The server mode: "lock" gives true and "unlock" gives false, in any case. Anything else
 * gives null and is rejected.
 */
class ServerModeOption extends Option
{
	Object getPropertyValue(String arg)
	{
		if ("lock".equalsIgnoreCase(arg))
			return Boolean.TRUE;
		else if ("unlock".equalsIgnoreCase(arg))
			return Boolean.FALSE;
		else
			return null;
	}

	ServerModeOption(String key, boolean mandatory)
	{
		super(key, mandatory);
	}
}
