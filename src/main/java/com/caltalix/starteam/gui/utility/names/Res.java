package com.caltalix.starteam.gui.utility.names;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res implements ResIDs {

	/**
	 * Name of properties bundle that holds resource strings.
	 */
	static private final String bundleName = "com.caltalix.starteam.gui.utility.names.Resources";

	/**
	 * This class is not intended to be instantiated.
	 */
	private Res() {
		// nothing to do here.
	}

	/**
	 * Get the specified String.
	 * 
	 * @param  key Key of property to fetch.
	 * 
	 * @return The requested String.
	 */
	static public String getString(String key) {
		return (String) getObject(key);
	}

	/**
	 * Get the specified ActionInfo.
	 * 
	 * @param  key Key of property to fetch.
	 * 
	 * @return The created ActionInfo object.
	 */
	static public ActionInfo getActionInfo(String key) {
		return (ActionInfo) getObject(key);
	}

	/**
	 * Get the specified Icon.
	 * 
	 * @param  key Key of property to fetch.
	 * 
	 * @return The created Icon object.
	 */
	static public Icon getIcon(String key) {
		return (Icon) getObject(key);
	}

	/**
	 * Get the specified format string and fill in its arguments.
	 * 
	 * @return  The formatted string.
	 * @param   key     Key of property to fetch.
	 * @param   params  Object[] to format.
	 */
	static public String formatKey(String key, Object[] params) {
		// Placeholders are {0}, {1} and so on. For example, pattern "{0} of {1}" with {3, 10}
		// gives "3 of 10". A literal apostrophe in the pattern must be written as two.
		return MessageFormat.format(getString(key), params);
	}

	/**
	 * Wrapper for accessing ResourceBundle.
	 * 
	 * @param  key Key of property to fetch.
	 * 
	 * @return The requested object.
	 */
	static public Object getObject(String key) {
		Object obj = null;
		// The bundle is looked up on every call for the default locale, and ResourceBundle caches
		// loaded bundles. A key that is absent makes getObject throw MissingResourceException
		// rather than return null.
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		if (bundle != null) {
			obj = bundle.getObject(key);
		}
		return obj;
	} 
}
