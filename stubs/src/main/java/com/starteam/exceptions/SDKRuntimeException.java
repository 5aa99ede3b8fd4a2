// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class SDKRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public SDKRuntimeException(String message) { super(message); }
    public SDKRuntimeException(String message, Throwable cause) { super(message, cause); }
    public Throwable getException() { return getCause(); }
    public boolean isInternalError() { return getCause() != null && !(getCause() instanceof java.io.IOException); }
    public static boolean isInternalApplicationError(Throwable t) {
        return t instanceof NullPointerException || t instanceof ClassCastException || t instanceof IndexOutOfBoundsException
            || t instanceof IllegalStateException || t instanceof InternalError;
    }
}
