// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A date property (a date-time whose time is not used). */
public class DateProperty extends DateTimeProperty {
    protected DateProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
}
