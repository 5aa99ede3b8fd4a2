/*
 * Loads release and build strings from a resource bundle with the same base name as the class,
 * once, in a static initializer. Missing bundles or keys fall back to "??.??" and an empty build.
 */
package com.caltalix.starteam.admintool;

import java.util.ResourceBundle;

public class Build
{
	private static String RELEASE = null;
	private static String BUILD_VERSION = null;

	static
	{
		try
		{
			ResourceBundle rbundle = ResourceBundle.getBundle("com.caltalix.starteam.admintool.Build");

			// If "release" is found but "build" is missing, getString throws here and RELEASE
			// keeps its loaded value.
			RELEASE = rbundle.getString("release");
			BUILD_VERSION = rbundle.getString("build");
		}
		catch (Exception e)
		{
		}

		if (RELEASE == null)
		{
			RELEASE = "??.??";
		}

		if (BUILD_VERSION == null)
		{
			BUILD_VERSION = "";
		}
	}

	/**
	 * Joins release and build with a dot, e.g. "5.4" and "12" give "5.4.12"; with the fallbacks
	 * this is "??.??.".
	 */
	public static String fullName()
	{
		return new StringBuffer().append(RELEASE).append(".").append(BUILD_VERSION).append("").toString();
	}

	public static String getReleaseNumber()
	{
		return RELEASE;
	}

	public static String getBuildVersion()
	{
		return BUILD_VERSION;
	}
}
