// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

/** A date-and-time property (stored as Java milliseconds). */
public class DateTimeProperty extends Property {
    protected DateTimeProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    public void setDefaultValue(DateTime value) { defaultValue = value; }
    Object toStored(Object value) {
        if (value == null) return null;
        if (value instanceof DateTime) return Long.valueOf(((DateTime) value).toJavaMsec());
        if (value instanceof Long) return value;
        throw new ClassCastException(getName() + " takes a date and time");
    }
    Object fromStored(Server server, Object stored) { return stored instanceof Long ? new DateTime(((Long) stored).longValue()) : null; }
    String entry() { return getName() + ":DT:mu"; }
}
