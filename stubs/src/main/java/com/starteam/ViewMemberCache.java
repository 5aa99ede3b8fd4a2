// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/**
 * The property cache of view members. The stand-in holds every value in memory, so all is
 * populated; a refresh reads the repository again when another program changed it.
 */
public class ViewMemberCache {
    private final Server server;
    ViewMemberCache(Server server) { this.server = server; }
    public boolean isPopulated(PropertyCollection props) { return true; }
    public void populate() { refresh(); }
    public void populate(PropertyCollection props) { refresh(); }
    public boolean isRefreshRequired() { return server != null && server.repo().isChangedOnDisk(); }
    public boolean isRefreshRequired(PropertyCollection props) { return isRefreshRequired(); }
    public void refresh() { if (server != null) server.repo().reloadIfChanged(); }
    public void refresh(PropertyCollection props) { refresh(); }
    public void discard() { }
}
