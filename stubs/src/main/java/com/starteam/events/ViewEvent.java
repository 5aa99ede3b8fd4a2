// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ViewEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.View m_view;

    public ViewEvent(Object source, com.starteam.View view) {
        super(source);
        this.m_view = view;
    }

    public com.starteam.View getView() { return m_view; }
}
