// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class QueryEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Query m_query;

    public QueryEvent(Object source, com.starteam.Query query) {
        super(source);
        this.m_query = query;
    }

    public com.starteam.Query getQuery() { return m_query; }
}
