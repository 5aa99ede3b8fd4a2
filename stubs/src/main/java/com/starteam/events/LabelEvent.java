// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class LabelEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Label m_label;

    public LabelEvent(Object source, com.starteam.Label label) {
        super(source);
        this.m_label = label;
    }

    public com.starteam.Label getLabel() { return m_label; }
}
