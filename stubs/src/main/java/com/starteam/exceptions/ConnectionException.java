// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConnectionException extends CommandException {
    private static final long serialVersionUID = 1L;
    private final List<IOException> reconnects = new ArrayList<IOException>();
    public ConnectionException(String message, IOException cause) { super(message, cause); }
    public void addReconnectException(IOException e) { reconnects.add(e); }
    public int getReconnectAttemptCount() { return reconnects.size(); }
    public IOException[] getReconnectExceptions() { return reconnects.toArray(new IOException[0]); }
}
