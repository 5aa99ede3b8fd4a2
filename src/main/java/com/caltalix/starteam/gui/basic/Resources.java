/*
 * Supplies the plain-text messages for the ResIDs keys. ListResourceBundle reads its key and text
 * pairs from getContents, which returns the static table below.
 */
package com.caltalix.starteam.gui.basic;

import java.util.ListResourceBundle;

/**
 * Base bundle for the keys of ResIDs, in plain text.
 */
public class Resources extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return resourceTable;
	}

	/**
	 * Each row is a key followed by its text. Every call to getContents returns this same array.
	 */
	private static final Object[][] resourceTable =
	{
		{ ResIDs.BETA_EXPIRED_ERR, "This version has expired." },
		{ ResIDs.CANNOT_EDIT_ERR, "This {0} cannot be edited." },
		{ ResIDs.CANT_GET_PROCESS_ITEM_ERR, "Cannot get the process item." },
		{ ResIDs.EXTENDING_KEY_ERR, "Problem extending the key." },
		{ ResIDs.LICENSE_READ_ERR, "Problem reading the licenses." },
		{ ResIDs.NO_LICENSE_ERR, "No license is installed." },
		{ ResIDs.OK_OPTION_TEXT, "OK" },
		{ ResIDs.SERVER_PROPS_DIALOG_TITLE, "Server Properties" },
	};
}
