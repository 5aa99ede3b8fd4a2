// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class MPXException extends SDKRuntimeException {
    private static final long serialVersionUID = 1L;
    private final ErrorCode code;
    public MPXException(String message, ErrorCode code) { super(message); this.code = code; }
    public ErrorCode getErrorCode() { return code; }

    /** The kind of messaging failure. */
    public static final class ErrorCode implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final int id;
        public ErrorCode(int id) { this.id = id; }
        public int getID() { return id; }
    }
}
