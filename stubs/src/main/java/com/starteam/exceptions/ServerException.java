// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

import java.util.Hashtable;

public class ServerException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final String className;
    private final String errorSource;
    private String errorMessage;
    private final int errorCode;
    private final boolean logged;
    private final com.starteam.util.DateTime timeLogged;
    private final int logEntry;
    private final Hashtable auxData;

    public ServerException(String className, String errorSource, int errorCode, String message, boolean logged,
            com.starteam.util.DateTime timeLogged, int logEntry, Hashtable auxData) {
        super(message);
        this.className = className;
        this.errorSource = errorSource;
        this.errorCode = errorCode;
        this.errorMessage = message;
        this.logged = logged;
        this.timeLogged = timeLogged;
        this.logEntry = logEntry;
        this.auxData = auxData == null ? new Hashtable() : auxData;
    }
    public ServerException(String message) { this(null, null, 0, message, false, null, 0, null); }
    public String getClassName() { return className; }
    public String getErrorSource() { return errorSource; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String message) { errorMessage = message; }
    public String getNonLocalizedMessage() { return super.getMessage(); }
    public String getMessage() { return errorMessage; }
    public int getErrorCode() { return errorCode; }
    public boolean isLogged() { return logged; }
    public com.starteam.util.DateTime getTimeLogged() { return timeLogged; }
    public int getLogEntry() { return logEntry; }
    public String[] getAuxKeys() { return (String[]) auxData.keySet().toArray(new String[0]); }
    public Object getAuxData(String key) { return auxData.get(key); }
}
