package com.caltalix.starteam.gui.license;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Implements ResIDs so the key constants can be used unqualified.
 */
public
	class Res
    implements     ResIDs
{
	// --------------------------------------------- static storage (private) --

	/** The name of the resource bundle to use for resource access */
	private static final String
		RESOURCE_BUNDLE_NAME = "com.caltalix.starteam.gui.license.Resources";

	// -------------------------------------------------------- initialization --

	/**
	 * Ctor.  Private, because this class only offers static accessors.
	 */
	private
		Res()
	{
	}

	// --------------------------------------- static access methods (public) --

	/**
	 * Method to retrieve a resource String for a given key.
	 * @param key
	 *            The resource key.
	 * @return
	 *         The String corresponding to the key.
	 */
	public static String
		getString(String key)
	{
		return (String) getObject(key);
	}

	/**
	 * Method to retrieve an ActionInfo for a given key.
	 * @param key
	 *            The resource key.
	 * @return
	 *         The ActionInfo corresponding to the key.
	 */
	public static ActionInfo
		getActionInfo(String key)
	{
		return (ActionInfo) getObject(key);
	}

	/**
	 * Method to retrieve an Icon for a given key.
	 * @param key
	 *            The resource key.
	 * @return
	 *         The Icon corresponding to the key.
	 */
	public static Icon
		getIcon(String key)
	{
		return (Icon) getObject(key);
	}

	/**
	 * Convenience method for formatting strings using
	 * MessageFormat.format() and getting the strings from our
	 * resource bundle.
	 * @param key
	 *            The key indicating which of our
	 *            messages to get from the properties file.
	 * @param args
	 *            the arguments referenced by
	 *            the message text
	 */
	public static String
		formatKey(String key, Object[] args)
	{
		// MessageFormat rules apply: a single quote in the resource text must be doubled, and "{0}
		// days" with args {5} gives "5 days".
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Retriever for properties that loads them via the ResourceBundle
	 * mechanism.
	 * @param key
	 *            The resource key.
	 * @return
	 *         The object.
	 */
	public static Object getObject(String key)
	{
		// The bundle is looked up on every call, and ResourceBundle caches loaded bundles.
		// getBundle throws MissingResourceException when the bundle cannot be found.
		ResourceBundle r_bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
		Object result = null;
		if  ( r_bundle != null )
		{
			// Throws MissingResourceException for an unknown key. The typed getters add a
			// ClassCastException if the stored object has another type.
			result = r_bundle.getObject(key);
		}
		return result;
	}
}
