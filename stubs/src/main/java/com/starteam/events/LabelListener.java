// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface LabelListener extends java.util.EventListener {
    void labelAdded(LabelEvent e);
    void labelChanged(LabelEvent e);
    void labelDeleted(LabelEvent e);
}
