// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A yes/no property: an enumerated property with the codes 0 (false) and 1 (true). */
public class BooleanProperty extends EnumeratedProperty {
    protected BooleanProperty(Type type, int id, String name, String flags) {
        super(type, id, name, flags, new EnumeratedValue[] {new EnumeratedValue(0, "No"), new EnumeratedValue(1, "Yes")});
    }
    public EnumeratedValue getFalseValue() { return findValue(0); }
    public EnumeratedValue getTrueValue() { return findValue(1); }
    public void setFalseValue(EnumeratedValue v) { setValues(new EnumeratedValue[] {v, getTrueValue()}); }
    public void setTrueValue(EnumeratedValue v) { setValues(new EnumeratedValue[] {getFalseValue(), v}); }
    Object toStored(Object value) {
        if (value instanceof Boolean) return Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
        return super.toStored(value);
    }
}
