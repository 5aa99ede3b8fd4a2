// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** A named set of settings of an event handler; update() stores it with its handler. */
public class EventHandlerProfile implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private String description;
    final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();
    transient Server server;
    transient String handler;

    public EventHandlerProfile(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public EventHandlerProfile copy() {
        EventHandlerProfile p = new EventHandlerProfile(name, description);
        p.properties.putAll(properties);
        p.server = server;
        p.handler = handler;
        return p;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }
    public String[] getPropertyNames() { return properties.keySet().toArray(new String[0]); }
    public Object getProperty(String key) { return properties.get(key); }
    public Object putProperty(String key, Object value) { return properties.put(key, value); }
    public Object removeProperty(String key) { return properties.remove(key); }

    /** Stores this profile with the handler it was read from or added to. */
    public void update() {
        if (server == null) throw new IllegalStateException("The profile " + name + " belongs to no event handler yet.");
        EventHandlerInfo.storeProfile(server, handler, this);
    }

    public boolean isEqualTo(EventHandlerProfile o) { return o != null && toString().equals(o.toString()); }

    public String toString() { return name + " (" + description + ") " + properties; }
}
