// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ProjectListener extends java.util.EventListener {
    void projectAdded(ProjectEvent e);
    void projectChanged(ProjectEvent e);
    void projectDeleted(ProjectEvent e);
}
