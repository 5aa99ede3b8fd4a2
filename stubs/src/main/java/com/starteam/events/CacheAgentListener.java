// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface CacheAgentListener extends java.util.EventListener {
    void itemMissed(CacheAgentEvent e);
    void itemReceived(CacheAgentEvent e);
}
