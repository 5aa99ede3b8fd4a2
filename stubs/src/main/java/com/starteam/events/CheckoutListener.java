// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

public interface CheckoutListener extends java.util.EventListener {
    void notifyProgress(CheckoutEvent e);
    void startFile(CheckoutEvent e);
}
