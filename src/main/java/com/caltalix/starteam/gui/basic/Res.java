/*
 * Looks up entries for this package in one resource bundle. getObject loads the bundle and returns
 * the value for a key. The typed getters and formatKey either cast that value or fill it in as a
 * pattern, so every lookup goes through getObject.
 */
package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res implements ResIDs
{
    private final static String resourceBundleName = "com.caltalix.starteam.gui.basic.Resources";

    private Res() {}

    public static String getString(String key)
    {
        // A value stored under this key that is not a String makes the cast throw
        // ClassCastException.
        return (String) getObject(key);
    }

    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo) getObject(key);
    }

    public static Icon getIcon(String key)
    {
        return (Icon) getObject(key);
    }

    public static String formatKey(String key, Object[] parms)
    {
        // The bundle string is a MessageFormat pattern; for example "Cannot open {0}" with parms
        // {"a.txt"} gives "Cannot open a.txt".
        return MessageFormat.format(getString(key), parms);
    }

    public static Object getObject(String key)
    {
        // ResourceBundle caches loaded bundles, so calling getBundle on every lookup does not
        // reread the file each time.
        ResourceBundle bundle = ResourceBundle.getBundle(resourceBundleName);
        Object ret = null;
        if (bundle != null)
            ret = bundle.getObject(key);
        return ret;
    }
}
