package com.caltalix.starteam.starflow;

import java.util.ResourceBundle;

/**
 * Build is a simple class that provides package information
 * to the rest of the system.
 */
public class Build
{
  private static final String BUILD_INFO_RESOURCE = "com.caltalix.starteam.starflow.Build";

  /**
   * Value returned if no build version info is present.
   */
  private static final String UNKNOWN_BUILD = "?";

  /**
   * Key for retrieving release number from resource bundle.
   */
  private static final String RELEASE_PROP = "release";

  /**
   * Value returned if no release version info is present.
   */
  private static final String UNKNOWN_RELEASE = "?.?.?";

  /**
   * Key for retrieving build part of revision from resource bundle.
   */
  private static final String BUILD_PROP = "build";

  private static String RELEASE = null;
  private static String BUILD_VERSION = null;

  /**
   * A missing bundle or key throws and is swallowed here. The null checks below then fill in
   * placeholders, so the getters never return null.
   */
  static
  {
    try
    {
      ResourceBundle bundle;
      bundle = ResourceBundle.getBundle( BUILD_INFO_RESOURCE ) ;
      // If the release key is missing, the build key is never read, so BUILD_VERSION falls back to
      // "?" even when present.
      RELEASE = bundle.getString( RELEASE_PROP );
      BUILD_VERSION = bundle.getString( BUILD_PROP );
    }
    catch( Exception e )
    {
    }

    if( RELEASE == null )
    {
      RELEASE = UNKNOWN_RELEASE;
    }

    if( BUILD_VERSION == null )
    {
      BUILD_VERSION = UNKNOWN_BUILD;
    }
  }

  /**
   * Joins release and build with a dash, e.g. "5.1" and "45" give "5.1-45". With no bundle the
   * result is "?.?.?-?".
   */
  public static String fullName()
  {
    return RELEASE + '-' + BUILD_VERSION + "";
  }

  /**
   * Returns the release number.
   */
  public static String getReleaseNumber()
  {
    return RELEASE;
  }

  /**
   * Returns the build version.
   */
  public static String getBuildVersion()
  {
    return BUILD_VERSION;
  }

}
