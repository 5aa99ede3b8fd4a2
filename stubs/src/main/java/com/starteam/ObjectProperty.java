// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A property referring to another object (a user, label, view ...), stored by id. */
public class ObjectProperty extends Property {
    private final String target;
    protected ObjectProperty(Type type, int id, String name, String flags, String target) { super(type, id, name, flags); this.target = target; }
    public Type getTypeOfValue() { return getServer().getTypes().find(target); }
    Object toStored(Object value) {
        Object o = super.toStored(value);
        if (o != null && !(o instanceof Integer)) throw new ClassCastException(getName() + " takes a " + target);
        return o;
    }
    Object fromStored(Server server, Object stored) {
        if (!(stored instanceof Integer)) return null;
        int id = ((Integer) stored).intValue();
        if (target.equals("User")) return server.findUser(id);
        if (target.equals("View")) return server.findView(id);
        if (target.equals("Label")) return Label.find(server, id);
        return stored;
    }
    String entry() { return getName() + ":O(" + target + "):mu"; }
}
