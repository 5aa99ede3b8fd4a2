// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.exceptions;

public class DisembodiedException extends SDKRuntimeException {
    private static final long serialVersionUID = 1L;
    private final transient com.starteam.ViewMember item;
    public DisembodiedException(String message, com.starteam.ViewMember item) { super(message); this.item = item; }
    public com.starteam.Item getItem() { return (com.starteam.Item) item; }
}
