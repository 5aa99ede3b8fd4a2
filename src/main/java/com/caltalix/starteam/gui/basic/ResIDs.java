/*
 * Holds the keys that Res looks up in the package's resource bundle, each spelled like its
 * constant name; Res implements this interface so it can use them unqualified.
 */
package com.caltalix.starteam.gui.basic;

/** This interface contains keys into the Resources Resource Bundle **/
public interface ResIDs
{
    /**
     * Using new String makes these values non-constant expressions, so other classes read them at
     * run time instead of inlining them; compare keys with equals, not ==.
     */
    public static final String BETA_EXPIRED_ERR = new String("BETA_EXPIRED_ERR");
    public static final String CANNOT_EDIT_ERR  = new String("CANNOT_EDIT_ERR");
    public static final String CANT_GET_PROCESS_ITEM_ERR = new String("CANT_GET_PROCESS_ITEM_ERR");
    public static final String EXTENDING_KEY_ERR = new String("EXTENDING_KEY_ERR");
    public static final String LICENSE_READ_ERR = new String("LICENSE_READ_ERR");
    public static final String NO_LICENSE_ERR   = new String("NO_LICENSE_ERR");
    public static final String SERVER_PROPS_DIALOG_TITLE     = new String("SERVER_PROPS_DIALOG_TITLE");
    public static final String OK_OPTION_TEXT     = new String("OK_OPTION_TEXT");
}
