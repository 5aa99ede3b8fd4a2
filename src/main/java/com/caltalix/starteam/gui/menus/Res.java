/*
 * Looks up menu resources by key in the Resources bundle of this package and casts them to String,
 * ActionInfo or Icon. formatKey fills MessageFormat placeholders such as {0} from args.
 * Implementing ResIDs makes the key constants reachable through Res.
 */
package com.caltalix.starteam.gui.menus;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource localization mechanism for client GUI menus.
 */
public class Res implements ResIDs
{
    private static final String BUNDLE_NAME = "com.caltalix.starteam.gui.menus.Resources"; //$NON-NLS-1$

	/** Default constructor disabled for class */ 
	private Res()
	{
	}

	public static String getString(String key)
	{
		return (String)getObject(key);
	}
	
	public static ActionInfo getActionInfo(String key)
	{
		return (ActionInfo)getObject(key);
	}
	
	public static Icon getIcon(String key)
	{
		return (Icon)getObject(key);
	}
	
	public static String formatKey(String key, Object[] args)
	{
		return MessageFormat.format(getString(key), args);
	}
	
	/**
	 * The bundle is fetched on every call. getBundle and getObject throw MissingResourceException
	 * for an absent bundle or key, and a callers' cast fails if the stored type differs.
	 */
	public static Object getObject(String key)
	{
		ResourceBundle bun = ResourceBundle.getBundle(BUNDLE_NAME);
		Object result = null;

		if(bun != null)
		{
			result = bun.getObject(key);
		}
		return result;
	}
}
