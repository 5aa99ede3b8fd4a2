// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class FilterEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Filter m_filter;

    public FilterEvent(Object source, com.starteam.Filter filter) {
        super(source);
        this.m_filter = filter;
    }

    public com.starteam.Filter getFilter() { return m_filter; }
}
