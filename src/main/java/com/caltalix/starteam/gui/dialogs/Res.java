/*
 * Static lookups into the dialogs package resource bundle: each call loads the bundle by name and
 * casts the stored object to String, ActionInfo or Icon. formatKey passes a looked-up pattern to
 * MessageFormat.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Accessors for the resources of the dialogs package.
 */
public class Res implements ResIDs
{
    private Res()
    {
        
    }
    
    public static String getString(String resId)
    {
        return (String)getObject(resId);
    }
    
    public static ActionInfo getActionInfo(String resId)
    {
        return (ActionInfo)getObject(resId);
    }
    
    public static Icon getIcon(String resId)
    {
        return (Icon)getObject(resId);
    }
    
    public static String formatKey(String resId, Object[] values)
    {
        String format = getString(resId);
        return MessageFormat.format(format, values);
    }

    /**
     * ResourceBundle.getBundle throws MissingResourceException instead of returning null, and
     * getObject throws the same exception for an unknown key.
     */
    public static Object getObject(String resId)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

        Object obj = null;
        if(bundle != null)
        {
            obj = bundle.getObject(resId);
        }

        return obj;
    }

    /** The name of the bundle */
    private static final String BUNDLE_NAME = "com.caltalix.starteam.gui.dialogs.Resources"; //$NON-NLS-1$
}
