// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ServerControlEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Server m_server;

    public ServerControlEvent(Object source, com.starteam.Server server) {
        super(source);
        this.m_server = server;
    }

    public com.starteam.Server getServer() { return m_server; }
}
