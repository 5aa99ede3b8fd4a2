/*
 * Reports the product name that matches the installed license level, and exposes the three fixed
 * names as constants.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.license.LicenseManager;

public class ProductName
{
	private static final String PRODUCT_ENTERPRISE_ADVANTAGE = "StarTeam Enterprise Advantage";

	private static final String PRODUCT_ENTERPRISE = "StarTeam Enterprise";

	private static final String PRODUCT_NAME = "StarTeam";

	public static String getProductName()
	{
		try
		{
			// The higher tier is checked first. Any Throwable from the license check is logged and
			// the base name is returned.
			if(LicenseManager.getInstance().isEnterpriseAdvantage())
			{
				return PRODUCT_ENTERPRISE_ADVANTAGE;
			}
			if(LicenseManager.getInstance().isEnterprise())
			{
				return PRODUCT_ENTERPRISE;
			}
			return PRODUCT_NAME;

		}
		catch(Throwable e)
		{
			Log.error("Problem with licenses", e);
		}
		return PRODUCT_NAME;
	}

	/**
	 * Returns the base name regardless of the license.
	 */
	public static String getBaseProductName()
	{
		return PRODUCT_NAME;
	}
	
	public static String getEnterpriseName()
	{
		return PRODUCT_ENTERPRISE;
	}
	
	public static String getEnterpriseAdvantageName()
	{
		return PRODUCT_ENTERPRISE_ADVANTAGE;
	}
}
