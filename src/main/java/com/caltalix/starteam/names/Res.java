/*
 * Static access to the package's single resource bundle. getObject looks the bundle up by its base
 * name on each call, getString casts the value to String, and formatKey fills that string's
 * MessageFormat placeholders.
 */
package com.caltalix.starteam.names;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res implements ResIDs
{
    // utility class, never instantiated
    private Res()
    {
    }

    public static String getString(String key)
    {
        // A value that is not a String throws ClassCastException here.
        return ((String)getObject(key));
    }

    public static String formatKey(String key, Object[] objectArray)
    {
        // For example, a pattern "Found {0} items" with the array {3} gives "Found 3 items".
        return MessageFormat.format(getString(key), objectArray);
    }

    public static Object getObject(String key)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        
        return (bundle == null) ? null : bundle.getObject(key);
    }

    // base name of the resource bundle
    private static final String m_BUNDLE = "com.caltalix.starteam.names.Resources";
}
