/*
 * Supplies the default English text for the password settings keys declared in Res, as a
 * ListResourceBundle whose key-value table is the contents array.
 */
package com.caltalix.starteam.admintool;

import java.util.ListResourceBundle;

/**
 * Default bundle that Res loads by the name com.caltalix.starteam.admintool.Resources.
 */
public class Resources extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Each row pairs a Res key with its text; the _MN entries are single letters that Res.getChar
	 * turns into mnemonic characters, such as "P" for PWD_EXPIRE_WHEN_MN.
	 */
	static final Object[][] contents = 
	{
		{ Res.PWD_TAB_TITLE, "Passwords" },
		{ Res.PWD_EXPIRE_GROUP, "Password expiration" },
		{ Res.PWD_EXPIRE_NEVER, "Passwords never expire" },
		{ Res.PWD_EXPIRE_NEVER_MN, "n" },
		{ Res.PWD_EXPIRE_WHEN, "Passwords expire after" },
		{ Res.PWD_EXPIRE_WHEN_MN, "P" },
		{ Res.PWD_EXPIRE_UNITS, "days" },
		{ Res.PWD_EXPIRE_ERROR, "The password expiration length must be at least one day" },
		{ Res.PWD_LENGTH_GROUP, "Password length" },
		{ Res.PWD_LENGTH_BLANK, "Permit blank passwords" },
		{ Res.PWD_LENGTH_BLANK_MN, "b" },
		{ Res.PWD_LENGTH_LEN, "Minimum password length" },
		{ Res.PWD_LENGTH_LEN_MN, "M" },
		{ Res.PWD_LENGTH_UNITS, "characters" },
		{ Res.PWD_LENGTH_ERROR, "The minimum password expiration length must be between 1 and 32" }
	};
}
