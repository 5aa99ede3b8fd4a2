// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An object that lives in a view (folders and items). */
public abstract class ViewMember extends TypedResource implements ISecurable {
    protected ViewMember(ViewMember.Type type) { super(type); }

    protected ViewMember(ViewMember.Type type, Repository.Rec rec) { super(type, rec); }

    /** Lock kinds. */
    public static class LockType extends Code {
        private static final long serialVersionUID = 1L;
        public static final LockType UNCHANGED = new LockType(3, "Unchanged");
        public static final LockType UNLOCKED = new LockType(0, "Unlocked");
        public static final LockType EXCLUSIVE = new LockType(1, "Exclusive");
        public static final LockType NON_EXCLUSIVE = new LockType(2, "Non-exclusive");
        private LockType(int id, String name) { super(id, name); }
        public static LockType fromID(int id) {
            switch (id) {
                case 3: return UNCHANGED;
                case 0: return UNLOCKED;
                case 1: return EXCLUSIVE;
                case 2: return NON_EXCLUSIVE;
                default: throw new IllegalArgumentException("lock type " + id);
            }
        }
    }

    /** The type of view members; new user-defined properties are made on it. */
    public static class Type extends com.starteam.Type {
        protected Type(Server server, String name) { super(server, name, com.starteam.Type.classIDOf(name)); }

        public TextProperty newTextProperty(String name) { return new TextProperty(this, newPropertyID(name), name, "mu"); }
        public IntegerProperty newIntegerProperty(String name) { return new IntegerProperty(this, newPropertyID(name), name, "mu"); }
        public DoubleProperty newDoubleProperty(String name) { return new DoubleProperty(this, newPropertyID(name), name, "mu"); }
        public DateTimeProperty newDateTimeProperty(String name) { return new DateTimeProperty(this, newPropertyID(name), name, "mu"); }
        public ObjectProperty newObjectProperty(String name, com.starteam.Type valueType) {
            return new ObjectProperty(this, newPropertyID(name), name, "mu", valueType.getName());
        }
        /**
         * This stub ignores the statusProperty argument and builds the same enumerated property
         * either way, unlike the StarTeam SDK, where the flag marks the new property as a status
         * property.
         */
        public EnumeratedProperty newEnumeratedProperty(String name, EnumeratedValue[] values, boolean statusProperty) {
            return new EnumeratedProperty(this, newPropertyID(name), name, "mu", values);
        }
    }
}
