package com.caltalix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Internal resource cache for the com.caltalix.util package.
 */

class Res
    extends ResIDs
{
    private static final String m_BUNDLE = "com.caltalix.util.Resources";





    private Res() {}





    /**
     * Loads a resource by key and returns its text.
     * @exception RuntimeException A resource could not be found.
     */
    public static String getString(String aKey)
    {
        // Throws ClassCastException if the stored resource is not a String.
        return (String)getObject(aKey);
    }





    /**
     * Loads a resource by key and formats its text.
     * @exception RuntimeException A resource could not be found.
     */
    public static String formatKey(String key, Object [] params)
    {
        // Fills the {0}-style placeholders from params using MessageFormat rules.
        return MessageFormat.format(getString(key), params);
    }
    
    
    
    /**
     * Loads a resource by key and returns it.
     * @exception RuntimeException A resource could not be found.
     */
    public static Object getObject(String aKey)
    {
        // The bundle is looked up again on every call; no reference is kept here.
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        Object ret = null;
        if (bundle != null)
        {
            // ResourceBundle.getObject throws MissingResourceException, a RuntimeException, for an
            // unknown key.
            ret = bundle.getObject(aKey);
        }
        
        return ret;
    }
}
