/*
 * Writes log messages to standard output, each as a level header line, the message, and a line of
 * carets as a separator, but only while the shared static ENABLED flag is true; the overloads
 * taking a Throwable also print it, its message and its stack trace.
 */
package com.caltalix.starteam.starflow.formserver;

class CAT
{
    /**
     * Public and mutable, so any code in the JVM can switch all output off at once.
     */
    public static boolean ENABLED = true;

    /**
     * Returns true without consulting ENABLED.
     */
    public static boolean isInfoEnabled() { return true; }

    public static void info(
        String msg)
    {
        if(ENABLED) {
        System.out.println("Info:");
        System.out.println(msg);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }
    }

    public static void info(
        String msg,
        Throwable t)
    {
        if(ENABLED) {
        System.out.println("Info:");
        System.out.println(msg);
        System.out.println(t);
        System.out.println(t.getMessage());
        t.printStackTrace();
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }
    }

    public static void error(
        String message,
        Throwable t)
    {
        if(ENABLED) {
        System.out.println("Error:");
        System.out.println(message);
        System.out.println(t);
        System.out.println(t.getMessage());
        t.printStackTrace();
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }
    }

    public static void debug(
        String msg)
    {
        if(ENABLED) {
        System.out.println("Debug:");
        System.out.println(msg);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }
    }

}
