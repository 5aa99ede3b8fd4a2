// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class LinkUpdateEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Link m_oldLink;
    private final com.starteam.Link m_newLink;

    public LinkUpdateEvent(Object source, com.starteam.Link oldLink, com.starteam.Link newLink) {
        super(source);
        this.m_oldLink = oldLink;
        this.m_newLink = newLink;
    }

    public LinkUpdateEvent(com.starteam.Link old, com.starteam.Link now) {
        this(now != null ? now : old, old, now);
    }

    public com.starteam.Link getOldLink() { return m_oldLink; }
    public com.starteam.Link getNewLink() { return m_newLink; }
}
