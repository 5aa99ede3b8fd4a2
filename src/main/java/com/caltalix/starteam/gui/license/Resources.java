/*
 * Holds the default English texts of the licence dialogs, looked up by the ResIDs keys: plain
 * strings for titles, column names and messages, and ActionInfo entries for labels and buttons,
 * each with an empty tool tip, a mnemonic key code and no accelerator. ResourceBundle falls back
 * to this base bundle for any key a bundle of the user's locale does not hold.
 */
package com.caltalix.starteam.gui.license;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Base bundle for the keys of ResIDs, in plain text.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it first needs the bundle's keys.
	 */
	public Object[][] getContents()
	{
		return resourceTable;
	}

	/**
	 * Each row pairs a key with its value; each mnemonic is the key code of the letter in its
	 * comment, and {0} marks where a value is put into the text.
	 */
	private static final Object[][] resourceTable =
	{
		{ ResIDs.ACTIVATION_KEYS_LABEL, new ActionInfo( "Activation keys:", "", 75 /*'K'*/, null ) },
		{ ResIDs.ACTIVATION_KEY_COLUMN_NAME, "Activation Key" },
		{ ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE, "Contact your vendor for a new evaluation key." },
		{ ResIDs.CLIENT_ACTIVATION_KEY_LABEL, new ActionInfo( "Activation key:", "", 65 /*'A'*/, null ) },
		{ ResIDs.CLIENT_ACTIVATION_KEY_TITLE, "Register Activation Key" },
		{ ResIDs.DELETE_LICENSE_ACTION, new ActionInfo( "Delete", "", 68 /*'D'*/, null ) },
		{ ResIDs.DELETE_LICENSE_CONFIRMATION, "Delete the key {0}?" },
		{ ResIDs.ENTER_EVALUATION_KEY_LABEL, new ActionInfo( "Evaluation key:", "", 69 /*'E'*/, null ) },
		{ ResIDs.EXPIRED_LICENSE_TEXT, "Expired" },
		{ ResIDs.EXTEND_EVALUATION_ACTION, new ActionInfo( "Extend Evaluation...", "", 88 /*'X'*/, null ) },
		{ ResIDs.EXTEND_EVALUATION_TITLE, "Extend Evaluation" },
		{ ResIDs.FEATURE_COLUMN_NAME, "Feature" },
		{ ResIDs.INVALID_ACTIVATION_KEY, "The activation key is not valid." },
		{ ResIDs.INVALID_EVALUATION_KEY, "The evaluation key is not valid." },
		{ ResIDs.INVALID_LICENSE_FILE_ERR, "The license file is not valid." },
		{ ResIDs.LICENSE_DAYS_REMAINING, "{0} days remaining" },
		{ ResIDs.LICENSE_TIME_REMAINING, "{0} remaining" },
		{ ResIDs.PRODUCT_CODE_COLUMN_NAME, "Product Code" },
		{ ResIDs.REGISTERED_COLUMN_NAME, "Registered" },
		{ ResIDs.REGISTER_ACTION, new ActionInfo( "Register...", "", 82 /*'R'*/, null ) },
		{ ResIDs.REGISTRATION_CLOSE_ACTION, new ActionInfo( "Close", "", 67 /*'C'*/, null ) },
		{ ResIDs.REGISTRATION_DIALOG_TITLE, "License Registration" },
	};
}
