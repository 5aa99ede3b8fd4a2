/*
 * Adapts the library's server exception into an unchecked exception of this package. Each
 * accessor, getMessage and toString hand off to the wrapped instance in m_wrap, and dates and
 * auxiliary data are converted into this package's wrapper types. Instances come from wrap, which
 * maps null to null, from the public constructor, which builds a new library exception, or from
 * forError, which catches one. Equality and hash codes follow the wrapped exception rather than
 * this object's identity.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * Class for notifying users of communications issues with the StarTeam Server.
 *
 */
public class ServerException extends RuntimeException {
    private static final long serialVersionUID = -1980382747021029312L;
    /**
     * Every accessor reads from this field; super() leaves this exception's own message and cause
     * unset.
     */
    protected com.starteam.exceptions.ServerException m_wrap = null;
    public com.starteam.exceptions.ServerException unwrap() { return this.m_wrap; }
    protected ServerException(com.starteam.exceptions.ServerException wrap) { super(); m_wrap = wrap; }
    /**
     * A null argument yields null, so callers can pass an absent library exception without
     * checking it first.
     */
    public static ServerException wrap(com.starteam.exceptions.ServerException from) { return (from == null) ? null : new ServerException(from); }
    public String getClassName() { return unwrap().getClassName(); }
    public String getErrorSource() { return unwrap().getErrorSource(); }
    public String getErrorMessage() { return unwrap().getErrorMessage(); }
    public String getNonLocalizedMessage() { return unwrap().getNonLocalizedMessage(); }
    public int getErrorCode() { return unwrap().getErrorCode(); }
    public boolean isLogged() { return unwrap().isLogged(); }
    /**
     * The library's logged time is converted into this package's OLEDate wrapper.
     */
    public OLEDate getTimeLogged() { return OLEDate.wrap(unwrap().getTimeLogged()); }
    public int getLogEntry() { return unwrap().getLogEntry(); }
    public String[] getAuxKeys() { return unwrap().getAuxKeys(); }
    public Object getAuxData(String name) { return _PrivateMethods_.wrap((Object) unwrap().getAuxData(name)); }
    public String getMessage() { return unwrap().getMessage(); }
    public String toString() { return unwrap().toString(); }
    public void setErrorMessage(String value) { unwrap().setErrorMessage(value); }
    public static ServerException forError(Server server, String className, String errorSrc, int errorCode, String message, boolean setInServerLog, double timeLogged, int tlsError, Hashtable auxData) {
        ServerException answer = null;
        try {
            // thrwSE is called only for what it throws: a library ServerException is caught and
            // becomes the result, any other RuntimeException propagates, and a normal return
            // leaves the result null.
            new _PrivateMethods_.MyTypedResourceImpl().thrwSE(server.unwrap(), className, errorSrc, errorCode, message, setInServerLog, timeLogged, tlsError, auxData);
        } catch ( com.starteam.exceptions.ServerException e ) {
            answer = wrap(e);
        }
        return answer;
    }
    protected ServerException() { }
    /**
     * An error reported by the server over the wire (vts.comm Command); loggedTime is an OLE date.
     */
    public ServerException(String className, String errorSource, int errorCode, String errorMessage, boolean logged, double loggedTime, int logEntry, Hashtable auxData) {
        // loggedTime is turned into a library date through OLEDate before the library constructor
        // receives it.
        this(new com.starteam.exceptions.ServerException(className, errorSource, errorCode, errorMessage, logged, new OLEDate(loggedTime).unwrap(), logEntry, auxData));
    }
    /**
     * Two wrappers are equal when their wrapped library exceptions are equal, even if they are
     * distinct wrapper objects.
     */
    public boolean equals(Object o) { return (o instanceof ServerException) ? unwrap().equals(((ServerException) o).unwrap()) : false; }
    public int hashCode() { return unwrap().hashCode(); }
}
