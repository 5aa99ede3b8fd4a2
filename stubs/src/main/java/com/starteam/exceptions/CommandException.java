// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

import java.io.IOException;

public class CommandException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final IOException ioException;
    public CommandException(String message, IOException cause) { super(message, cause); ioException = cause; }
    public IOException getIOException() { return ioException; }
}
