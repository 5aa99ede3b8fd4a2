// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class DuplicateServerListEntryException extends SDKRuntimeException {
    private static final long serialVersionUID = 1L;
    public DuplicateServerListEntryException(String message) { super(message); }
}
