// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface TypeListener extends java.util.EventListener {
    void typeAdded(TypeEvent e);
    void typeChanged(TypeEvent e);
}
