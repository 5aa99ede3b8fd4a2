/*
 * Gives the admin tool cached access to its localized strings through a set of key names. The
 * bundle is loaded on first use and shared by all later calls, and getChar reduces a string
 * resource to its first character for the one-letter mnemonic keys.
 */
package com.caltalix.starteam.admintool;

import java.util.ResourceBundle;

class Res
{
	private static ResourceBundle defaultResourceBundle = null;
	public static ResourceBundle getResourceBundle()
	{
		// The first call loads the bundle and stores it, so every later lookup reuses the same
		// instance.
		if (defaultResourceBundle == null)
		{
			defaultResourceBundle = ResourceBundle.getBundle("com.caltalix.starteam.admintool.Resources");
		}
		return defaultResourceBundle;
	}
	public static String getString(String key)
	{
		return getResourceBundle().getString(key);
	}
	public static char getChar(String key)
	{
		String temp = getResourceBundle().getString(key);
		if ((temp == null) || (temp.length() == 0))
			return (char) 0;
		return temp.charAt(0);
	}

	/**
	 * Each constant is a bundle key whose text equals its own name; the keys ending in _MN hold a
	 * one-letter mnemonic.
	 */
	public static final String PWD_TAB_TITLE 	= "PWD_TAB_TITLE";
	public static final String PWD_EXPIRE_GROUP	= "PWD_EXPIRE_GROUP";
	public static final String PWD_EXPIRE_NEVER	= "PWD_EXPIRE_NEVER";
	public static final String PWD_EXPIRE_NEVER_MN	= "PWD_EXPIRE_NEVER_MN";
	public static final String PWD_EXPIRE_WHEN 	= "PWD_EXPIRE_WHEN";
	public static final String PWD_EXPIRE_WHEN_MN 	= "PWD_EXPIRE_WHEN_MN";
	public static final String PWD_EXPIRE_UNITS 	= "PWD_EXPIRE_UNITS";
	public static final String PWD_EXPIRE_ERROR 	= "PWD_EXPIRE_ERROR";
	public static final String PWD_LENGTH_GROUP 	= "PWD_LENGTH_GROUP";
	public static final String PWD_LENGTH_BLANK 	= "PWD_LENGTH_BLANK";
	public static final String PWD_LENGTH_BLANK_MN 	= "PWD_LENGTH_BLANK_MN";
	public static final String PWD_LENGTH_LEN 	= "PWD_LENGTH_LEN";
	public static final String PWD_LENGTH_LEN_MN	= "PWD_LENGTH_LEN_MN";
	public static final String PWD_LENGTH_UNITS 	= "PWD_LENGTH_UNITS";
	public static final String PWD_LENGTH_ERROR	= "PWD_LENGTH_ERROR";
}
