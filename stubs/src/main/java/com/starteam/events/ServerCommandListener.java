// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface ServerCommandListener extends java.util.EventListener {
    void start(ServerCommandEvent e);
    void end(ServerCommandEvent e);
    void error(ServerCommandEvent e);
}
