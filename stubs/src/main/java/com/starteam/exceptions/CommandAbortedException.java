// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class CommandAbortedException extends ServerException {
    private static final long serialVersionUID = 1L;
    public CommandAbortedException(String message) { super(message); }
}
