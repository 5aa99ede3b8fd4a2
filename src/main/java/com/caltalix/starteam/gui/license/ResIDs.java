/*
 * Resource keys for the license GUI. Each constant's value is its own name, so
 * Res.getString(ResIDs.X) looks up the bundle entry keyed "X". Res implements this interface, so
 * these keys can be used there without qualification.
 */
package com.caltalix.starteam.gui.license;

public interface ResIDs
{
	/**
	 * Built with new String, so each key is a separate object from the matching literal. Compare
	 * keys with equals, not ==.
	 */
	String  ACTIVATION_KEY_COLUMN_NAME      = new String ("ACTIVATION_KEY_COLUMN_NAME");

	String  ACTIVATION_KEYS_LABEL           = new String ("ACTIVATION_KEYS_LABEL");


	String  CALL_FOR_NEW_EVAL_KEY_MESSAGE  = new String ("CALL_FOR_NEW_EVAL_KEY_MESSAGE");

	String  CLIENT_ACTIVATION_KEY_LABEL    = new String ("CLIENT_ACTIVATION_KEY_LABEL");
	String  CLIENT_ACTIVATION_KEY_TITLE    = new String ("CLIENT_ACTIVATION_KEY_TITLE");


	String  DELETE_LICENSE_ACTION           = new String ("DELETE_LICENSE_ACTION");
	String  DELETE_LICENSE_CONFIRMATION     = new String ("DELETE_LICENSE_CONFIRMATION");


	String  ENTER_EVALUATION_KEY_LABEL      = new String ("ENTER_EVALUATION_KEY_LABEL");

	String  EXTEND_EVALUATION_ACTION        = new String ("EXTEND_EVALUATION_ACTION");
	String  EXTEND_EVALUATION_TITLE         = new String ("EXTEND_EVALUATION_TITLE");
	String  EXPIRED_LICENSE_TEXT            = new String ("EXPIRED_LICENSE_TEXT");


	String  FEATURE_COLUMN_NAME             = new String ("FEATURE_COLUMN_NAME");


	String  INVALID_ACTIVATION_KEY          = new String ("INVALID_ACTIVATION_KEY");
	String  INVALID_LICENSE_FILE_ERR        = new String ("INVALID_LICENSE_FILE_ERR");
	String  INVALID_EVALUATION_KEY          = new String ("INVALID_EVALUATION_KEY");


	String  LICENSE_DAYS_REMAINING          = new String ("LICENSE_DAYS_REMAINING");
	String  LICENSE_TIME_REMAINING          = new String ("LICENSE_TIME_REMAINING");


	/**
	 * With FEATURE_COLUMN_NAME, ACTIVATION_KEY_COLUMN_NAME and REGISTERED_COLUMN_NAME, these give
	 * LicenseTableModel's headers for columns 0 to 3.
	 */
	String  PRODUCT_CODE_COLUMN_NAME        = new String ("PRODUCT_CODE_COLUMN_NAME");


	String  REGISTRATION_DIALOG_TITLE       = new String ("REGISTRATION_DIALOG_TITLE");
	String  REGISTRATION_CLOSE_ACTION       = new String ("REGISTRATION_CLOSE_ACTION");
	String  REGISTERED_COLUMN_NAME          = new String ("REGISTERED_COLUMN_NAME");
	/**
	 * A new key needs a matching entry in the Resources bundle, or ResourceBundle.getObject throws
	 * MissingResourceException when it is looked up.
	 */
	String  REGISTER_ACTION                 = new String ("REGISTER_ACTION");
}
