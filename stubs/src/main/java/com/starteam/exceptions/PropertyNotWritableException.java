// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class PropertyNotWritableException extends SDKRuntimeException {
    private static final long serialVersionUID = 1L;
    private final transient com.starteam.Property property;
    public PropertyNotWritableException(com.starteam.Property property) {
        super("Property is not writable: " + property.getName());
        this.property = property;
    }
    public com.starteam.Property getProperty() { return property; }
}
