/*
 * Holds one reported error in public final fields: its source, throwable, summary message,
 * disposition, call trace and thread. Display classes such as Description read these fields
 * directly. toString picks the user-facing text and falls back to unwrapMessage, which uses
 * reflection to dig through nested throwables for the first non-null message.
 */
package com.caltalix.util.errorhandling;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ErrorBundle
{
    /** Source Object of the error */
    public final Object m_source;

    /** Error object that occurred. */
    public final Throwable m_error;

    /** Summary message of the error */
    public final String m_message;

    /** Disposition of the error */
    public final Object[] m_disposition;

    /** The error trace string.  */
    public final String m_callTrace;

    /** The thread in which this exception occurred */
    public final Thread m_thread;


    /**
     * Every argument is assigned as given, so any may be null and the disposition array is the
     * caller's own array.
     */
    public ErrorBundle(Object source, Throwable error, String message,
                       Object[] disposition, String callTrace, Thread thread)
    {
        m_source = source;
        m_error = error;
        m_message = message;
        m_disposition = disposition;
        m_callTrace = callTrace;
        m_thread = thread;
    }


    /**
     * String representation of the <code>ErrorBundle</code>, this gives
     * the message that is displayed to the user as a description
     * of the error.
     * @return The <code>m_message</code> value if set, otherwise the unwrapped
     *  message of <code>m_error</code>, otherwise "Unspecified error".
     */
    public String toString()
    {
        String ret;
        // The order of preference is the explicit message, then the unwrapped error message, then
        // "Unspecified error". For example, with no message and an error of new
        // InvocationTargetException(new RuntimeException("foo")), the wrapper's own message is
        // null, so unwrapping returns "foo".
        if (m_message != null) ret = m_message;
        else if (m_error != null)
        {
            String message = unwrapMessage(m_error);
            if (message != null) ret = message;
            else ret = m_error.toString();
        }
        else ret = "Unspecified error";
        return ret;
    }


    /**
     * Returns t's own message when it has one. Otherwise it tries the public no-argument accessors
     * getCause, getException and getTargetException in that order, recursing into the first
     * non-null nested throwable. If nothing yields a message, it falls back to t.toString().
     */
    protected static String unwrapMessage(Throwable t)
    {
        String message = t.getMessage();
        if (message == null)
        {
            // Look for a nested cause via reflection to extract the root cause's message
            Method getCause = null;
            try
            {
                getCause = t.getClass().getMethod("getCause", new Class[0]);
                // An accessor counts only if its declared return type is exactly
                // java.lang.Throwable. An override that narrows the return type is skipped.
                if (!(getCause.getReturnType().equals(throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable"))))) getCause = null;
            }
            catch (NoSuchMethodException e) {}
            Method getException = null;
            try
            {
                getException = t.getClass().getMethod("getException", new Class[0]);
                if (!(getException.getReturnType().equals(throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable"))))) getException = null;
            }
            catch (NoSuchMethodException e) {}
            Method getTargetException = null;
            try
            {
                getTargetException = t.getClass().getMethod("getTargetException", new Class[0]);
                if (!(getTargetException.getReturnType().equals(throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable"))))) getTargetException = null;
            }
            catch (NoSuchMethodException e) {}

            // Failures while invoking an accessor are swallowed, so the next accessor is still
            // tried.
            if (getCause != null)
            {
                try
                {
                    Throwable e = (Throwable) getCause.invoke(t, new Object[0]);
                    if (e != null) message = unwrapMessage(e);
                }
                catch (IllegalAccessException e) {}
                catch (InvocationTargetException e) {}
            }
            if (message == null && getException != null)
            {
                try
                {
                    Throwable e = (Throwable) getException.invoke(t, new Object[0]);
                    if (e != null) message = unwrapMessage(e);
                }
                catch (IllegalAccessException e) {}
                catch (InvocationTargetException e) {}
            }
            if (message == null && getTargetException != null)
            {
                try
                {
                    Throwable e = (Throwable) getTargetException.invoke(t, new Object[0]);
                    if (e != null) message = unwrapMessage(e);
                }
                catch (IllegalAccessException e) {}
                catch (InvocationTargetException e) {}
            }

            if (message == null) message = t.toString();
        }
        return message;
    }


    public static void main(String[] args)
    {
        ErrorBundle e = new ErrorBundle(null, new InvocationTargetException(new NestedException("bar", new RuntimeException("foo"))), null, null, null, null);
        System.out.println(e);
        e = new ErrorBundle(null, new InvocationTargetException(new NestedException(new RuntimeException())), null, null, null, null);
        System.out.println(e);
    }

    /**
     * Cached after the first lookup, so Class.forName runs at most once per successful resolution.
     */
    static Class throwableClass;
    static Class classForName(String className)
    {
    try {
    try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // The checked lookup failure becomes an unchecked error that carries the original cause.
        throw new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable t) {
    throw rethrow(t);
    }
    }
    /**
     * The unchecked cast lets any Throwable pass without a throws clause. Declaring a
     * RuntimeException return lets callers write "throw rethrow(t)", so the compiler treats that
     * path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T)thrown; // rely on vacuous cast
    }

}
