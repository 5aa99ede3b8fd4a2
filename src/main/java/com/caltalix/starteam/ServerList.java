package com.caltalix.starteam;

import com.starteam.ServerInfoCollection;

import java.io.IOException;

/**
 * Class used to hold a list of server information entries.
 *
 */
public class ServerList {
    /**
     * Not fixed for the object's lifetime: loadFrom replaces it, which also changes equals and
     * hashCode.
     */
    protected ServerInfoCollection m_wrap = null;
    public ServerInfoCollection unwrap() { return this.m_wrap; }
    protected ServerList(ServerInfoCollection wrap) { super(); m_wrap = wrap; }
    /**
     * A null collection gives null, not an empty list.
     */
    public static ServerList wrap(ServerInfoCollection from) { try { return (from == null) ? null : new ServerList(from); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Removes all entries in the ServerList.
     */
    public void removeAll()
    {
        try { unwrap().clear(); }
        catch (RuntimeException ex) { throw Server.wrap(ex); }
    }
    /**
     * Replaces the entries of this list with ServerInfo entries loaded from a file.
     *
     * @param file  the file from which to load entries.
     */
    public void loadFrom(java.io.File file) throws IOException {
        // Replaces the whole collection rather than merging. If loading fails, the old collection
        // is kept, because the assignment happens only after construction succeeds. Wrappers
        // obtained earlier still refer to entries of the old collection.
        try{ m_wrap = new ServerInfoCollection(file); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    /**
     * Returns the default file (and path) where the ServerInfo list
     * can be found.
     */
    public static java.io.File getDefaultFile() throws IOException { try { return ServerInfoCollection.getDefaultFile(); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    public ServerInfo[] getSocketBasedServers() {
        // Returns the same entries as getServers. An empty list gives an empty array. Each element
        // is a new wrapper, so compare entries with equals, not ==.
        try { return  ServerInfo.wrap((com.starteam.ServerInfo[]) unwrap().toArray(new com.starteam.ServerInfo[0])); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
      
    /**
     * Gets a list of ServerInfo objects present in this ServerList.
     */
    public ServerInfo[] getServers() { try { return  ServerInfo.wrap((com.starteam.ServerInfo[]) unwrap().toArray(new com.starteam.ServerInfo[0])); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Adds a new entry to this ServerList.
     * @param si  a ServerInfo object to add to this ServerList.
     */
    public void addServer(ServerInfo si) throws DuplicateServerListEntryException {
        // A null entry is passed on as null. A duplicate description is rethrown as this package's
        // checked exception, not through Server.wrap.
        try { unwrap().add((si == null) ? null : si.unwrap());
        }
        catch (com.starteam.exceptions.DuplicateServerListEntryException e) { throw DuplicateServerListEntryException.wrap(e); }
        catch (RuntimeException e) { throw Server.wrap(e); } }

    /**
     * Removes an entry from the ServerList.
     * @param  si  the entry to remove from this ServerList.
     */
    public void removeServer(ServerInfo si) { try { unwrap().remove((si == null) ? null : si.unwrap()); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Determines whether the specified ServerInfo object exists in this ServerList.
     * @param  si                the object to check.
     * @return whether the specified object exists.
     */
    public boolean contains(ServerInfo si) { try { return unwrap().contains((si == null) ? null : si.unwrap()); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Determines whether the specified description exists in this ServerList.
     * @param  description the description to check.
     * @return whether the specified description exists.
     */
    public boolean descriptionExists(String description) { try { return unwrap().find(description) != null; } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Finds a ServerInfo object with the given description in this ServerList.
     * @param  description  the description to find.
     * @return the located ServerInfo object, or null if the description does not map to an object
     *         present in this ServerList.
     */
    public ServerInfo find(String description) { try { return ServerInfo.wrap(unwrap().find(description)); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Saves list entries to a file.
     * @param  file  the file to save to.
     */
    public void saveTo(java.io.File file) throws IOException { try { unwrap().saveTo(file); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

    /**
     * Creates a new, empty ServerList.
     */
    public ServerList() { super(); m_wrap = new ServerInfoCollection(); }
    /**
     * Compares this ServerList to the specified object. The result is true if the argument
     * is also a ServerList object whose wrapped list is equal to this one's.
     * @return true if the specified object is an equal ServerList object, otherwise false
     */
    public boolean equals(Object o) { try { return (o instanceof ServerList) ? unwrap().equals(((ServerList) o).unwrap()) : false; } catch (RuntimeException ex) { throw Server.wrap(ex); } }
    /**
     * Consistent with equals, since both delegate to the wrapped collection.
     */
    public int hashCode() { try { return unwrap().hashCode(); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
}
