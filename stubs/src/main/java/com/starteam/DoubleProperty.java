// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A floating-point property. */
public class DoubleProperty extends Property {
    protected DoubleProperty(Type type, int id, String name, String flags) { super(type, id, name, flags); }
    public void setDefaultValue(double value) { defaultValue = Double.valueOf(value); }
    Object toStored(Object value) {
        if (value == null || value instanceof Double) return value;
        if (value instanceof Number) return Double.valueOf(((Number) value).doubleValue());
        throw new ClassCastException(getName() + " takes a number");
    }
    String entry() { return getName() + ":D:mu"; }
}
