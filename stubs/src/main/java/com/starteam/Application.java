// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** The name a client application gives itself on the server (kept for this process). */
public class Application {
    private static String defaultName = "SDK client";

    public Application() { }

    public static String getDefaultName() { return defaultName; }
    public static void setDefaultName(String name) { defaultName = name; }
    public String getDescription() { return defaultName + " (in-process stand-in server)"; }
}
