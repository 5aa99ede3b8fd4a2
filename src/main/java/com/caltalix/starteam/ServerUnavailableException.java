/*
 * Specialises the wrapping server exception for the library's server-unavailable case; the parent
 * constructor stores the wrapped instance, so inherited accessors read from it.
 */
package com.caltalix.starteam;

/**
 * Class for notifying users that the StarTeam Server is unavailable.
 *
 */
public class ServerUnavailableException extends ServerException {
    private static final long serialVersionUID = -5195987637752611737L;
    protected ServerUnavailableException(com.starteam.exceptions.ServerUnavailableException wrap) { 
    	super(wrap);
    }
    public static ServerUnavailableException wrap(com.starteam.exceptions.ServerUnavailableException from) { return (from == null) ? null : new ServerUnavailableException(from); }
    /**
     * Only another ServerUnavailableException can be equal, not a plain ServerException.
     */
    public boolean equals(Object o) { return (o instanceof ServerUnavailableException) ? unwrap().equals(((ServerUnavailableException) o).unwrap()) : false; }
    public int hashCode() { return unwrap().hashCode(); }
	public String getMessage() {
		return this.unwrap().getMessage();
	}
}
