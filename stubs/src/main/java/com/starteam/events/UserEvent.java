// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class UserEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.User m_user;

    public UserEvent(Object source, com.starteam.User user) {
        super(source);
        this.m_user = user;
    }

    public com.starteam.User getUser() { return m_user; }
}
