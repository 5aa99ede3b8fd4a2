// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class LogonException extends ServerException {
    private static final long serialVersionUID = 1L;
    private final boolean userNameValid;
    /** Raised by the server's security check: 10001 for an unknown user name, 10002 for a refused password. */
    public LogonException(String message, boolean userNameValid) { super("CStSecurityException", null, userNameValid ? 10002 : 10001, message, false, null, 0, null); this.userNameValid = userNameValid; }
    public boolean isUserNameValid() { return userNameValid; }
}
