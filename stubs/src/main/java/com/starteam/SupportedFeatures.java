// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** The features of a server (the client answers the feature questions itself). */
public class SupportedFeatures {
    private final Server server;

    SupportedFeatures(Server server) { this.server = server; }

    public String toString() { return "Features of " + server + " (SDK " + BuildNumber.getBuildString() + ")"; }
    public boolean equals(Object o) { return o instanceof SupportedFeatures && ((SupportedFeatures) o).server.equals(server); }
    public int hashCode() { return server.hashCode(); }
}
