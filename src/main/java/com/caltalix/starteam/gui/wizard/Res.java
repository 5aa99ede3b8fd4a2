package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 *	Resource helper class that makes it easy to get strings and icons out of
 *	the resource bundle, as well as doing the formatting for the messages based
 *	on parameters.
 */
public class Res implements ResIDs
{
	/**
	* name of the resource file to load
	*/
	private static final String bundleName = "com.caltalix.starteam.gui.wizard.Resources";

	/**
	 * Prevents construction
	 */
	private Res()
	{
	}

	/**
	 * Gets a string from the resource bundle
	 *
	 *@param key		relevant key in the resources file
	 *@return		string sought
	 */
	public static String getString(String key)
	{
		// The cast throws ClassCastException if the entry under this key is not a String, and the
		// same rule applies to getIcon and getActionInfo with their own types.
		return (String) getObject(key);
	}


	/**
	 * Gets an ActionInfo instance from the resource bundle
	 *
	 *@param key		relevant key in the resources file
	 *@return	instance of the ActionInfo used to define the menu or toolbar
	 */
	public static ActionInfo getActionInfo(String key)
	{
		// get from resource
		return (ActionInfo) getObject(key);
	}


	/**
	 * Gets an icon from the resource bundle
	 *
	 *@param key			relevant key in the resources file
	 *@return	icon sought
	 */
	public static Icon getIcon(String key)
	{
		return (Icon) getObject(key);
	}

	/**
	 * Gets a key from the resources file and formats it.
	 *
	 *@param key relevant key in the resources file
	 *@param params message format parameters
	 *@return		formatted string
	 */
	public static String formatKey(String key, Object [] params)
	{
		// MessageFormat replaces {0}, {1} and so on with params in order, so the pattern "Cannot
		// open {0}" with params {"alpha"} gives "Cannot open alpha"; a lone apostrophe in the
		// resource text starts a quoted section and must be doubled.
		return MessageFormat.format(getString(key), params);
	}


	/**
	 * Gets an object from the resource bundle
	 *
	 *@param key 			relevant key in the resource file
	 *@return 	relevant object
	 */
	public static Object getObject(String key)
	{
		// get the resource bundle
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

		// A key with no entry, or a bundle that cannot be found, makes the lookup throw
		// MissingResourceException instead of leaving ret null.
		Object ret = null;

		// valid?
		if (bundle != null)
			ret = bundle.getObject(key);

		return ret;
	}
}
