/*
 * Keeps a table of resource bundles keyed by locale string, built lazily by getSupportedLocales.
 * cacheResources loads a bundle class for each entry of NameUtils.ALL_LANGUAGES, then
 * cacheDefaultLocale adds the JVM default locale. getString reads only this table, so it returns
 * null for every key until getSupportedLocales has run at least once. A locale whose bundle class
 * cannot be loaded is simply left out of the table.
 */
package com.caltalix.starteam.names;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

class ResMan
{
    private ResMan()
    {
        // prevent this class from being instantiated
    }

    public static String[] getSupportedLocales()
    {
        cacheResources();

        String[] locales = new String[RESOURCE_MAP.size()];
        int index = 0;

        // Keys come out in Hashtable order, not in the order of ALL_LANGUAGES.
        for (Enumeration e = RESOURCE_MAP.keys(); e.hasMoreElements(); )
        {
            String key = (String)e.nextElement();

            locales[index++] = key;
        }

        return (locales);
    }

    public static String getString(String key, String language)
    {
        ResourceBundle bundle;
        String result;
        
        result = null;
        bundle = (RESOURCE_MAP == null) ? null : (ResourceBundle)RESOURCE_MAP.get(language);
        
        if (bundle != null)
        {
            try
            {
                // A missing key throws MissingResourceException; that and any other failure are
                // swallowed, so the method returns null.
                result = bundle.getString(key);
            }
            catch (Throwable ignore) {}
        }
        
        return (result);
    }

    // Support for locale-dependent objects.    
    private static void cacheResources()
    {
        if (RESOURCE_MAP == null)
        {
            String[] locales = NameUtils.ALL_LANGUAGES;
            Hashtable table = new Hashtable();
            
            for (int i = 0; i < locales.length; i++)
            {
                String locale = locales[i];
                ResourceBundle bundle = getBundle(locale);
                
                if (bundle != null)
                {
                    table.put(locale, bundle);
                }
            }
            
            RESOURCE_MAP = table;
        }
        
        // This runs on every call, not only the first, so a default locale that changes after the
        // table was built is still added later.
        cacheDefaultLocale();
    }

    private static void cacheDefaultLocale()
    {
        Locale defaultLocale = Locale.getDefault();

        if (defaultLocale != null)
        {
            String locale = defaultLocale.toString();
            
            // TRIED records each default locale already attempted, so a locale with no bundle
            // class is not looked up again on later calls.
            if ((RESOURCE_MAP.get(locale) == null) && (TRIED.get(locale) == null))
            {
                TRIED.put(locale, locale);

                ResourceBundle bundle = getBundle(locale);
                
                if (bundle != null)
                {
                    RESOURCE_MAP.put(locale, bundle);
                }
            }
        }
    }

    private static ResourceBundle getBundle(String language)
    {
        ResourceBundle resources;
        
        try
        {
            // search for resource bundle class named Resources_<lang>
            String name = language;
    
            if (name.length() != 0)
            {
                // For "de" the class loaded is com.caltalix.starteam.names.Resources_de. An empty
                // string keeps the bare base class name, with no underscore.
                name = "_" + name;
            }
            
            resources = (ResourceBundle)Class.forName(CLASS_NAME_PREFIX + name).newInstance();
        }
        catch (Throwable ignore)
        {
            resources = null;
        }

        return (resources);
    }

    private static Hashtable RESOURCE_MAP = null;
    private static Hashtable TRIED = new Hashtable();

    // class name prefix of the localized resource bundles
    private static final String CLASS_NAME_PREFIX = "com.caltalix.starteam.names.Resources";
}
