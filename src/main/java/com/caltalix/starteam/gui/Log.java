package com.caltalix.starteam.gui;

import java.io.PrintStream;

/**
 * Static log of the client, written to the standard error stream. Errors and warnings are always
 * written; debug, info and the other plain messages only when a debug level above zero is set
 * (the launcher's -debug option).
 */
public class Log
{
    private static int debugLevel = 0;

    private Log()
    {
    }

    public static void setDebugLevel(int level)
    {
        debugLevel = level;
    }

    public static void debug(String message)
    {
        if (debugLevel > 0)
        {
            write("DEBUG", message, null);
        }
    }

    public static void info(String message)
    {
        if (debugLevel > 0)
        {
            write("INFO", message, null);
        }
    }

    public static void print(String message)
    {
        debug(message);
    }

    public static void log(String message)
    {
        info(message);
    }

    public static void logMessage(String message)
    {
        info(message);
    }

    public static void warn(String message)
    {
        write("WARNING", message, null);
    }

    public static void warning(String message)
    {
        warn(message);
    }

    public static void error(String message)
    {
        write("ERROR", message, null);
    }

    public static void error(String message, Throwable error)
    {
        write("ERROR", message, error);
    }

    public static void logError(String message, Throwable error)
    {
        error(message, error);
    }

    private static synchronized void write(String level, String message, Throwable error)
    {
        PrintStream out = System.err;
        out.println(level + ": " + message);
        if (error != null)
        {
            error.printStackTrace(out);
        }
    }
}
