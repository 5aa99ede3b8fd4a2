package com.caltalix.starteam.gui;

/**
 * Trace messages of the view component; they go to the client's Log.
 */
public class Trace
{
    private Trace()
    {
    }

    public static void debug(String message)
    {
        Log.debug(message);
    }

    public static void warn(String message)
    {
        Log.warn(message);
    }

    public static void error(String message)
    {
        Log.error(message);
    }
}
