// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class TypeNotFoundException extends SDKRuntimeException {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final int id;
    public TypeNotFoundException(String name, int id) {
        super("No such type: " + (name != null ? name : String.valueOf(id)));
        this.name = name;
        this.id = id;
    }
    public String getTypeName() { return name; }
    public int getTypeID() { return id; }
}
