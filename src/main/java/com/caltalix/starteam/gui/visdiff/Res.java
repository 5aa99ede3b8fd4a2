package com.caltalix.starteam.gui.visdiff;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res implements ResIDs {

	/**
	 * Name of properties bundle that holds resource strings.
	 */
	static private final String bundleName = "com.caltalix.starteam.gui.visdiff.Resources";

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
		// The cast throws ClassCastException when the entry under key is not a String;
		// getActionInfo and getIcon cast in the same way.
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
		// For example, pattern "{0} of {1}" with {3, 10} yields "3 of 10".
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
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		if (bundle != null) {
			// Throws MissingResourceException when key is in neither this bundle nor its parent
			// locales, and NullPointerException on a null key.
			obj = bundle.getObject(key);
		}
		return obj;
	} 
}
