/*
 * Looks up strings, action descriptions and icons by key in one resource bundle, casting each to
 * the type the caller asks for; formatKey fills a looked-up pattern through MessageFormat.
 */
package com.caltalix.starteam.gui.utility;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res implements ResIDs
{
  private final static String BUNDLE_NAME = "com.caltalix.starteam.gui.utility.Resources";

  private Res()
  {
  }

  /**
   * Gets a String from the Resources bundle.
   */
  public static String getString(String key)
  {
    return (String)getObject(key);
  }

  /**
   * Gets an ActionInfo from the Resources bundle.
   */
  public static ActionInfo getActionInfo(String key)
  {
    return (ActionInfo)getObject(key);
  }

  public static Icon getIcon(String key)
  {
    return (Icon)getObject(key);
  }

  public static String formatKey(String key, Object args[])
  {
      return MessageFormat.format(Res.getString(key), args);
  }

  /**
   * A missing bundle or key ends in MissingResourceException, and a value of another type ends in
   * a ClassCastException in the typed getters.
   */
  public static Object getObject(String key)
  {
    ResourceBundle resbundle = ResourceBundle.getBundle(BUNDLE_NAME);
    Object resObj = null;
    if (resbundle != null)
    {
      resObj = resbundle.getObject(key);
    }
    return resObj;
  }
}
