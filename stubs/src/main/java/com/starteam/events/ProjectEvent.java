// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ProjectEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Project m_project;

    public ProjectEvent(Object source, com.starteam.Project project) {
        super(source);
        this.m_project = project;
    }

    public com.starteam.Project getProject() { return m_project; }
}
