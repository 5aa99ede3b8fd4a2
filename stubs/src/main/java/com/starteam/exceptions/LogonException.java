// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in 001_com.
package com.starteam.exceptions;

public class LogonException extends ServerException {
    private static final long serialVersionUID = 1L;
    private final boolean userNameValid;
    public LogonException(String message, boolean userNameValid) { super(message); this.userNameValid = userNameValid; }
    public boolean isUserNameValid() { return userNameValid; }
}
