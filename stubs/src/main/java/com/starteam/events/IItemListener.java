// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Marker of the listener kinds that can be registered together. */
public interface IItemListener extends java.util.EventListener {
}
