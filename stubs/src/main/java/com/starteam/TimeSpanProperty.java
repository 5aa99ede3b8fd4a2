// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A time-span property (hours, stored as a number). */
public class TimeSpanProperty extends DoubleProperty {
    protected TimeSpanProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    Object toStored(Object value) {
        if (value instanceof com.starteam.util.TimeSpan) return Double.valueOf(((com.starteam.util.TimeSpan) value).toHours());
        return super.toStored(value);
    }
    Object fromStored(Server server, Object stored) {
        return stored instanceof Number ? com.starteam.util.TimeSpan.fromHours(((Number) stored).doubleValue()) : null;
    }
}
