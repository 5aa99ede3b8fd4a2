package com.caltalix.starteam;

import java.util.EventListener;

/**
 * A collection of methods for receiving notices of changes to projects.
 * <BR><BR>
 * All of the supplied methods should be defined for some applications, while
 * no methods (or only on a few methods) need to be defined for others.
 */
public interface ProjectListener extends EventListener {
    /**
     * Handles the project-added event.
     *
     * @param event the information about the project.
     */
    public void projectAdded(ProjectEvent event);

    /**
     * Handles the project-deleted event.
     *
     * @param event the information about the project.
     */
    public void projectDeleted(ProjectEvent event);

    /**
     * Handles the project-changed event (e.g., when the name is changed).
     *
     * @param event the information about the project.
     */
    public void projectChanged(ProjectEvent event);
}
