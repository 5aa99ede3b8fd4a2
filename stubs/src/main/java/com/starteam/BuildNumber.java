// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** Version of this stand-in SDK (numbered as the build the client names, 13.0.35). */
public final class BuildNumber {
    private static final int MAJOR = 13, MINOR = 0, BRANCH = 0, BUILD = 35;

    private BuildNumber() { }

    public static String getProductName() { return "SDK stand-in"; }
    public static int getMajorVersion() { return MAJOR; }
    public static int getMinorVersion() { return MINOR; }
    public static int getBranchNumber() { return BRANCH; }
    public static int getBuild() { return BUILD; }
    public static String getVersionString() { return MAJOR + "." + MINOR; }
    public static String getBuildString() { return MAJOR + "." + MINOR + "." + BUILD; }
    public static String getDisplayString() { return getProductName() + " " + getVersionString() + " Build " + BUILD; }
}
