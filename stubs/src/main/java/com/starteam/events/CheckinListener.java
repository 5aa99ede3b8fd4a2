// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface CheckinListener extends java.util.EventListener {
    void notifyProgress(CheckinEvent e);
    void startFile(CheckinEvent e);
}
