// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * An event handler installed on the server, with its settings and profiles. A new repository has
 * the message broker transmitter the client names (EventHandlerInfo.MPX_TRANSMITTER in 001).
 */
public class EventHandlerInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private String description;
    private final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();
    private final LinkedHashMap<String, EventHandlerProfile> profiles = new LinkedHashMap<String, EventHandlerProfile>();
    private transient Server server;

    EventHandlerInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }

    private EventHandlerInfo copy(Server s) {
        EventHandlerInfo c = new EventHandlerInfo(name, description);
        c.properties.putAll(properties);
        for (EventHandlerProfile p : profiles.values()) c.profiles.put(p.getName(), p.copy());
        c.server = s;
        return c;
    }

    /** Names of the server's event handlers. */
    static String[] names(Server server) {
        AdminState st = AdminState.of(server);
        synchronized (st) { return st.eventHandlers.keySet().toArray(new String[0]); }
    }

    /** A copy of the named handler, or null. */
    static EventHandlerInfo find(Server server, String name) {
        AdminState st = AdminState.of(server);
        synchronized (st) {
            EventHandlerInfo h = st.eventHandlers.get(name);
            return h == null ? null : h.copy(server);
        }
    }

    static void storeProfile(Server server, String handler, EventHandlerProfile p) {
        AdminState st = AdminState.of(server);
        synchronized (st) {
            EventHandlerInfo h = st.eventHandlers.get(handler);
            if (h == null) throw new IllegalStateException("No event handler " + handler + ".");
            h.profiles.put(p.getName(), stored(p));
            st.log("Info", "Event handler " + handler + ": profile " + p.getName() + " saved");
        }
        server.repo().save();
    }

    private static EventHandlerProfile stored(EventHandlerProfile p) {
        EventHandlerProfile c = p.copy();
        c.server = null;
        c.handler = null;
        return c;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }
    public String[] getPropertyNames() { return properties.keySet().toArray(new String[0]); }
    public Object getProperty(String key) { return properties.get(key); }
    public Object putProperty(String key, Object value) { return properties.put(key, value); }
    public Object removeProperty(String key) { return properties.remove(key); }

    public String[] getProfileNames() { return profiles.keySet().toArray(new String[0]); }

    public EventHandlerProfile getProfile(String profileName) {
        EventHandlerProfile p = profiles.get(profileName);
        if (p == null) return null;
        EventHandlerProfile c = p.copy();
        c.server = server;
        c.handler = name;
        return c;
    }

    /** Adds (or replaces) a profile and stores it at once. */
    public void addProfile(EventHandlerProfile p) {
        profiles.put(p.getName(), stored(p));
        p.server = server;
        p.handler = name;
        if (server != null) storeProfile(server, name, p);
    }

    /** Removes a profile and stores the change at once. */
    public void deleteProfile(EventHandlerProfile p) {
        profiles.remove(p.getName());
        if (server == null) return;
        AdminState st = AdminState.of(server);
        synchronized (st) {
            EventHandlerInfo h = st.eventHandlers.get(name);
            if (h != null) h.profiles.remove(p.getName());
            st.log("Info", "Event handler " + name + ": profile " + p.getName() + " deleted");
        }
        server.repo().save();
    }

    /** Stores description and settings; profiles are stored by addProfile, deleteProfile and their own update. */
    public void update() {
        if (server == null) throw new IllegalStateException("The event handler " + name + " is not read from a server.");
        AdminState st = AdminState.of(server);
        synchronized (st) {
            EventHandlerInfo h = st.eventHandlers.get(name);
            if (h == null) {
                st.eventHandlers.put(name, copy(null));
            } else {
                h.description = description;
                h.properties.clear();
                h.properties.putAll(properties);
            }
            st.log("Info", "Event handler " + name + " updated");
        }
        server.repo().save();
    }

    public String toString() { return name; }
}
