package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;

import java.lang.reflect.Method;

/**
 * Convenience class for finding out about the features supported by the server,
 * based on its revision level and API revision.
 */

public class SupportedFeatures
{

	/**
	 * These defaults apply only through the private constructor. At -1 every fixed revision-level
	 * check returns false.
	 */
	private short m_revisionLevel = -1;
	private String m_apiRevision = "1.0";


	private boolean supports(short server, String baseVersion)
	{
		// Compares both the server revision level and the API revision, so newer features can be
		// keyed to an API version at the same level.
		return SystemRevisionNumbers.equalOrGreater(m_revisionLevel, m_apiRevision,
		server, baseVersion);
	}


	public boolean hasLabelLocking()
	{
		return m_revisionLevel >= 55;
	}

	public boolean hasClientManagedFileStatus()
	{
		return SystemRevisionNumbers.isClientManagedStatus(m_revisionLevel);
	}

	public boolean hasNOTQueryOperator()
	{
		return supports((short) 100, "1.2");
	}

	private boolean hasProductCodeInformation()
	{
		return m_revisionLevel >= 46;
	}

	public boolean hasForwardCompatibility()
	{
		return m_revisionLevel >= 100;
	}

	public boolean hasServerLock()
	{
		return m_revisionLevel >= 76;
	}

	public boolean hasServerLicenseInfo()
	{
		return m_revisionLevel >= 73;
	}

	public boolean hasConcurrentLicensing()
	{
		return m_revisionLevel >= 84;
	}

	public boolean hasServerShutdown()
	{
		return m_revisionLevel >= 68;
	}

	public boolean hasNewAuditProperties()
	{
		return supports((short) 100, "1.3");
	}

	public boolean hasFileExecutablePermission()
	{
		return supports((short) 100, "1.4");
	}

	/**
	 * Checks if the group member API features are supported
	 * @return true if the group member API features are supported
	 */
	public boolean hasGroupMembers()
	{
		return supports((short) 100, "1.5");
	}

	/**
	 * Checks if the server has support for promotion state rights
	 * @return true if the server has support for promotion state rights
	 */
	public boolean hasPromotionStateRights()
	{
		return supports((short) 100, "1.6");
	}



	/**
	 * Lists every public no-argument boolean method whose name starts with "has", so a new has*
	 * method shows up here automatically. Private ones such as hasProductCodeInformation are not
	 * returned by getMethods(). The order is whatever getMethods() returns, and methods that throw
	 * are silently left out.
	 */
	public String toDebugString()
	{
		String prop = System.getProperty("line.separator");
		Method[] methods = getClass().getMethods();
		StringBuffer ret = new StringBuffer();
		Object[] emptyParms = new Object[0];
		for (int i = 0; i < methods.length; i++)
		{
			Method m = methods[i];
			if (m.getName().startsWith("has")
				&& (m.getParameterTypes().length == 0)
				&& m.getReturnType().equals(Boolean.TYPE))
			{
				try
				{
					Object val = m.invoke(this, emptyParms);
					ret.append(m.getName() + ": " + val + prop);
				}
				catch (Throwable ignored)
				{
				}
			}
		}
		return ret.toString();
	}

	public String toString()
	{
		return toDebugString();
	}


	/**
	 * Constructs a default instance with all possible features turned off.
	 */
	private SupportedFeatures()
	{
	}

	SupportedFeatures(short revisionLevel, String apiRevision)
	{
		m_revisionLevel = revisionLevel;
		m_apiRevision = apiRevision;
	}

}
