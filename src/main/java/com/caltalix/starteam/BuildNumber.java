package com.caltalix.starteam;

/**
 * Contains the build number of the StarTeam API.
 */
public class BuildNumber 
{
  /**
   * Private constructor, since only the static accessors are used.
   */
  private BuildNumber()
  {
  }

  /**
   * Returns the product name for this StarTeam edition.
   *
   * @return  The product name for this StarTeam edition.
   */
  public static String getProductName()
  {
    return com.starteam.BuildNumber.getProductName();
  }

  /**
   * Returns the major version of this StarTeam release.
   *
   * @return  The major version of this release.
   */
  public static int getMajorVersion()
  {
    return com.starteam.BuildNumber.getMajorVersion();
  }

  /**
   * Returns the minor version of this StarTeam release.
   *
   * @return  The minor version of this release.
   */
  public static int getMinorVersion()
  {
    return com.starteam.BuildNumber.getMinorVersion();
  }

  /**
   * Returns the dot release version of this StarTeam release.
   *
   * @return  The dot release version of this release.
   */
  public static int getDotRelease()
  {
    // Always 0; unlike the other accessors, this one does not read the wrapped build data.
    return 0;
  }

  /**
   * Returns the branch version of this StarTeam release.
   *
   * @return  The branch version of this release, or 0 for a non-branched release.
   */
  public static int getBranchNumber()
  {
    return com.starteam.BuildNumber.getBranchNumber();
  }

  /**
   * Returns a non-significant integer used for informational purposes only.
   *
   * @return  build version
   */
  public static int getBuildNumber()
  {
    return com.starteam.BuildNumber.getBuild();
  }

  /**
   * Returns a human-readable version of the currently running release version.
   *
   * @return  The String containing the human-readable version.
   */
  public static String getVersionString()
  {
    return com.starteam.BuildNumber.getVersionString();
  }

  /**
   * The human-readable description of the product and build number.
   *
   * @return  The description string.
   */
  public static String getBuildString()
  {
    return com.starteam.BuildNumber.getBuildString();
  }

  /**
   * The human-readable description of the product including version.
   *
   * @return  The description string.
   */
  public static String getDisplayString()
  {
    return com.starteam.BuildNumber.getDisplayString();
  }

  public static String currentBuild()
  {
    // This is a fixed literal that is independent of the wrapped build data, so it can differ from
    // getVersionString and getBuildNumber.
    return "13.0.35";
  }

  public static String currentRelease()
  {
    // Returns the same value as getVersionString.
    return getVersionString();
  }
}
