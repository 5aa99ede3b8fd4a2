package com.caltalix.util;

import java.io.IOException;

/**
 * Class for querying environment variables. This class is a wrapper to make it
 * reasonably simple to access environment variables.
 */
public class OSEnvironment
{
    /**
     * Indicates if it is possible to read environment variables.
     */
    public static boolean isAvailable()
    {
        // Delegates to the com.starteam implementation; nothing is cached here.
        return com.starteam.util.OSEnvironment.isAvailable();
    }





    /**
     * Retrieves an environment variable.
     */
    public static String getEnvironmentVariable( String var )
            throws IOException
    {
        // Any IOException from the lookup reaches the caller unchanged.
        return com.starteam.util.OSEnvironment.getEnvironmentVariable( var );
    }

}
