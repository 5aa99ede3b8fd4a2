// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class MPXStatusEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Server m_server;
    private final com.starteam.exceptions.MPXException m_exception;

    public MPXStatusEvent(Object source, com.starteam.Server server, com.starteam.exceptions.MPXException exception) {
        super(source);
        this.m_server = server;
        this.m_exception = exception;
    }

    public com.starteam.Server getServer() { return m_server; }
    public com.starteam.exceptions.MPXException getException() { return m_exception; }
}
