/*
 * Once per JVM, under a lock, sets the onwin32 property that Platform checks and fills required
 * system properties from OS environment variables, when OSEnvironment is available.
 */
package com.caltalix.util;

import java.io.IOException;
import java.util.Properties;

class SetupSystemProperties
{
	private static boolean	m_ran = false;
	private static final Object	m_sync = new Object();

	static void setup()
	{
		synchronized (m_sync)
		{
			if (!m_ran)
			{
				if (OSEnvironment.isAvailable())
				{	
					Properties props = System.getProperties();
					
					props.put(Platform.ONWINDOWSPROP,"true");
					// read required properties from the OS
					setProp(props, "wsidfile", "WorkstationID");
					System.setProperties(props);
				}
				
				m_ran = true;
			}
		}
	}

	private static void setProp(Properties props, String key, String name)
	{
		String value = props.getProperty(key);
		// An existing system property wins; otherwise a missing or unreadable environment variable
		// aborts setup with a RuntimeException.
		if (value == null)
		{
			try
			{
				value = OSEnvironment.getEnvironmentVariable(name);
			}
			catch (IOException e)
			{
				throw new RuntimeException("Problem retrieving environment variable [" + name + "] :" + e.toString());
			}

			if (value == null)
			{
				throw new RuntimeException("Environment variable is not set: " + name);
			}
			props.put(key, value);
		}
	}
}
