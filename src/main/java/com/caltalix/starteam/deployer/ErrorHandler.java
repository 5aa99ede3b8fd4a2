package com.caltalix.starteam.deployer;

import java.awt.Component;

/**
 * <p>The <code>ErrorHandler</code> interface is the primary error handling
 * service interface implemented by facilities for running an
 * application that must provide custom
 * error handling, e.g. for reporting errors to the user when running a user
 * interface.  Each <code>ErrorHandler</code> provides low-level error handling
 * services (accumulating errors and so on) in addition to
 * high-level mechanisms (like dialog display and processing).
 * </p>
 * 
 */
public interface ErrorHandler {
    /**
     * The seven values are distinct strings, so each constant differs from every other under both
     * equals and ==.
     */
    public static final Object HANDLED = initHandled();
    /**
     * Static interface methods need Java 8 or later and, as interface members, are implicitly
     * public.
     */
    static Object initHandled() {
        return "handled";  //NOI18N
    }

    public static final Object FATAL = initFatal();
    static Object initFatal() {
        return "fatal";  //NOI18N
    }

    public static final Object IGNORE = initIgnore();
    static Object initIgnore() {
        return "Ignore";  //NOI18N
    }

    public static final Object IGNORE_ALL = initIgnoreAll();
    static Object initIgnoreAll() {
        return "Ignore all";  //NOI18N
    }

    public static final Object ABORT = initAbort();
    static Object initAbort() {
        return "Abort";  //NOI18N
    }

    public static final Object RETRY = initRetry();
    static Object initRetry() {
        return "Retry";  //NOI18N
    }

    public static final Object FAIL = initFail();
    static Object initFail() {
        return "Fail";  //NOI18N
    }

    

    /*
     * Show an error dialog with the given title and message, buttons/options, etc.
     * @param parent The parent <code>Component</code> for the dialog, or
     * <code>null</code> to use the default.
     * @param title The <code>String</code> to use as the dialog title.
     * @param message The detail message to present to the user; this detail
     * message is appropriate to present to a technical support professional,
     * development lead, or IT/IS administrator.
     * @param throwable The error being reported.
     * @param defaultOption the default option to use if the user presses
     * keyboard escape.
     * @param options The options appropriate to provide to the user who is
     * handling the error.
     * @see #getAccumulatedErrorCount
     * @see #accumulateError
     */
    public Object handleErrors(Component parent, String title,
        String message, Throwable throwable, Object defaultOption, Object[] options, int messageType, int optionType);

    public int getAccumulatedErrorCount();

    public int accumulateError(Object source, Throwable throwable,
        String message, Object[] arguments);

    /**
     * Overload for reports that carry no Throwable and no default option.
     */
    public Object handleErrors(Component parent, String title, String message,
        Object[] options, int messageType, int optionType);
}
