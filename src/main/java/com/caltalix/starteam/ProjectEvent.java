package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Describes a change in the Project object provided by the
 * Project class.
 * This is the event class for the ProjectListener protocol.
 */
public class ProjectEvent extends EventObject {
    private static final long serialVersionUID = 4676994348679936279L;

    protected com.starteam.events.ProjectEvent m_wrap = null;

    public com.starteam.events.ProjectEvent unwrap() {
        return m_wrap;
    }

    // (Client code should not call the ProjectEvent constructor;
    // see the wrap() method below.) 
    protected ProjectEvent(com.starteam.events.ProjectEvent wrap) {
        // EventObject rejects a null source, so a placeholder is passed. getSource() is overridden
        // and never returns this placeholder.
        super("");
        m_wrap = wrap;
    }

    public static ProjectEvent wrap(com.starteam.events.ProjectEvent wrap) {
        try {
            // A null event maps to null. Each call builds a new wrapper, so compare wrappers with
            // equals(), not ==.
            return wrap == null ? null : new ProjectEvent(wrap);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Project object where this event originated.
     */
    public Project getProject() {
        try {
            return Project.wrap(unwrap().getProject());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the object on which the event occurred.
     */
    public Object getSource() {
        try {
            return unwrap().getSource();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a String representation of this EventObject.
     */
    public String toString() {
        try {
            return unwrap().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof ProjectEvent)) { return false; }
            // Two wrappers are equal when their wrapped events are equal, even if they are
            // different wrapper instances.
            return (unwrap().equals(((ProjectEvent) obj).unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode() {
        try {
            // Delegates to the wrapped event so that hashCode stays consistent with equals().
            return unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
} // public class ProjectEvent extends EventObject
