// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface MPXStatusListener extends java.util.EventListener {
    void disabled(MPXStatusEvent e);
    void enabled(MPXStatusEvent e);
    void exception(MPXStatusEvent e);
    void offline(MPXStatusEvent e);
    void online(MPXStatusEvent e);
}
