/*
 * Looks up localized strings by key in the Resources bundle and fills their placeholders with
 * MessageFormat. Extending ResIDs lets callers write Res.KEY.
 */
package com.caltalix.starteam;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs
{
    private static final String m_BUNDLE = "com.caltalix.starteam.Resources";
    
    private Res()
    {   
    }
    
    public static String getString(String key)
    {
        return (String)getObject(key);
    }
    
    public static String formatKey(String key, Object args[])
    {
        return MessageFormat.format(getString(key), args);
    }
    
    /**
     * getBundle and getObject throw MissingResourceException when the bundle or the key is absent;
     * they do not return null.
     */
    public static Object getObject(String key)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        Object obj = null;
        if(bundle != null)
            obj = bundle.getObject(key);
        return obj;
    }
}
