/*
 * Static lookup into this package's Resources bundle, giving strings, ActionInfo records and icons
 * keyed by the ResIDs constants.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res implements ResIDs
{
    private Res() {}

    public static Object getObject(String key)
    {
        Object o = null;

        // The bundle is looked up on each call; ResourceBundle caches loaded bundles, and a
        // missing key makes getObject throw MissingResourceException.
        ResourceBundle resBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

        if( resBundle != null )
        {
            o = resBundle.getObject(key);
        }
        return o;
    }
    public static String getString(String key)
    {
        // The typed getters cast the stored object, so a value of the wrong type throws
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

    public static String formatKey(String key, Object[] args)
    {
        // MessageFormat fills the placeholders in order; for example "{0}" in the stored pattern
        // becomes args[0].
        return MessageFormat.format(getString(key), args);
    }

    private static final String RESOURCE_BUNDLE_NAME = "com.caltalix.starteam.gui.file.Resources";
}
