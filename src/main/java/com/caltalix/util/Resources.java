/*
 * Supplies the English message patterns for the keys in ResIDs; each pattern takes one
 * MessageFormat argument {0}, which Res.formatKey fills in.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

/**
 * Resource bundle for Java exception error messages.
 */
public class Resources
        extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }





    /**
     * Pairs of key and pattern, which ListResourceBundle reads through getContents.
     */
    static private final Object[][] m_impl =
    {
        {"FILE_TOO_LARGE_FMT", "File is too large for the StarTeam repository: {0} bytes."},
        {"LEVELS_LT_ZERO", "Indent levels must be greater than or equal to zero: {0}."},
        {"UNABLE_TO_FIND_WRAP_FMT", "Unable to find Win32 COM implementation of the java class: {0}."}
    };
}
