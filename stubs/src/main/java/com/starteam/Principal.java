// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A user or a group: what an access right is granted to, and a typed resource as the SDK's are. */
public abstract class Principal extends TypedResource {
    protected Principal() { super(null); }

    public abstract int getID();
    public abstract Server getServer();
}
