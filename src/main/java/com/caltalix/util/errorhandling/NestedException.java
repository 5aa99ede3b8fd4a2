package com.caltalix.util.errorhandling;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Simple implementation of the nested exception pattern that also works
 * where Throwable.initCause is not available.
 */
public class NestedException extends RuntimeException
{

    //
    // Implementation-specific definitions/variables
    //
    private final String m_message;
    private final Throwable m_exception;

    //
    // Implementation-specific methods
    //
    /**
     * @param exception the exception which is being wrapped
     */
    public NestedException(Throwable exception) {
        this(null, exception);
    }

    /**
     * @param message custom message to return when getMessage is called
     * @param exception the exception which is being wrapped
     */
    public NestedException(String message, Throwable exception) {
        // call initCause reflectively, only where it exists
        Method initCause = null;
        // getMethod finds the public initCause inherited from Throwable when the runtime has it.
        // Otherwise the cause is kept only in m_exception and returned by getException.
        try {
            initCause = getClass().getMethod("initCause",
                new Class[] { classForName("java.lang.Throwable") });
        } catch (NoSuchMethodException e) {
            // ignore
        }
        if (initCause != null) try {
            // If initCause rejects the cause, for example when it is this exception itself, the
            // failure is swallowed.
            initCause.invoke(this, new Object[] { exception });
        } catch (IllegalAccessException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }
        m_message = message;
        m_exception = exception;
    }
    
    /**
     * @return the exception which is being wrapped
     */
    public Throwable getException() {
        return m_exception;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
        // The wrapped exception must be non-null; this method, toString and the printStackTrace
        // methods all dereference it.
        return m_message != null ? m_message : m_exception.getMessage();
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getLocalizedMessage()
     */
    public String getLocalizedMessage() {
        return m_message != null ? m_message : m_exception.getLocalizedMessage();
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#toString()
     */
    public String toString() {
        String s = getClass().getName();
        String message = getLocalizedMessage();
        // With no message, the wrapped exception's toString is shown instead.
        return (message != null) ?
            (s + ": " + message) :
            (s + ": " + m_exception);
    }

    /**
     * Prints this <code>NestedException</code> and its backtrace to the 
     * standard error stream. 
     */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * Prints this <code>NestedException</code> and its backtrace to the 
     * specified print stream. 
     * 
     * @param s <code>PrintStream</code> to use for output
     */
    public void printStackTrace(PrintStream s) {
        synchronized(s) {
            s.print(getClass().getName() + ": ");
            // Prints this class name, then the wrapped exception's trace in place of any frames of
            // this exception.
            m_exception.printStackTrace(s);
        }
    }

    /**
     * Prints this <code>NestedException</code> and its backtrace to the 
     * specified print writer. 
     * 
     * @param s <code>PrintWriter</code> to use for output
     */
    public void printStackTrace(PrintWriter s) {
        synchronized(s) {
            s.print(getClass().getName() + ": ");
            m_exception.printStackTrace(s);
        }
    }

    /**
     * Does not record a stack trace for this <code>NestedException</code>;
     * the backtrace of the wrapped exception is printed instead.
     *
     * @return  a reference to this <code>NestedException</code> instance.
     */
    public Throwable fillInStackTrace() {
        // No stack is captured for this exception, so getStackTrace returns an empty array and
        // only the wrapped trace is ever printed.
        return this;
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
     * cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
    
}
