// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.xml;

/** A failure reading or writing XML, with the exception that caused it. */
public class XMLException extends Exception {
    private static final long serialVersionUID = 1L;

    public XMLException(String message, Throwable cause) {
        super(message, cause);
    }

    public Throwable getException() {
        return getCause();
    }
}
