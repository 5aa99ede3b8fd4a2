// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface UserListener extends java.util.EventListener {
    void userAdded(UserEvent e);
    void userChanged(UserEvent e);
    void userDeleted(UserEvent e);
}
