// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in 001_com.
package com.starteam;

/** A user or a group: what an access right is granted to. */
public abstract class Principal {
    public abstract int getID();
    public abstract Server getServer();
}
