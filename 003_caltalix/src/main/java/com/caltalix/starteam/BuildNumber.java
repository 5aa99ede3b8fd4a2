package com.caltalix.starteam;

/**
 * Static holder for the build and release strings. The private constructor prevents instances.
 */
public class BuildNumber
{
	private BuildNumber()
	{
	}

	/** Build number. Property <code>currentBuild</code>. */
	private static final String CURRENT_BUILD = "4.2.655"; //$NON-NLS-1$

	/** Release number. Property <code>productRelease</code>. */
	private static final String PRODUCT_RELEASE = "4.2"; //$NON-NLS-1$

	public static String currentBuild()
	{
		return CURRENT_BUILD;
	}

	public static String currentRelease()
	{
		return PRODUCT_RELEASE;
	}
}
