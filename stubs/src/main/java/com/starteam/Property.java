// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.Arrays;

/**
 * A property of a type. The stand-in stores values in a plain form (String, Integer, Long ms,
 * Double, byte[], int[], ids of referenced objects) and hands out SDK objects on reading.
 */
public class Property {
    protected final Type m_type;
    private final int id;
    private final String name;
    private String displayName;
    private Translations translations;
    private final String flags;
    private boolean enabled = true;
    private boolean required;
    protected Object defaultValue;

    protected Property(Type type, int id, String name, String flags) {
        this.m_type = type;
        this.id = id;
        this.name = name;
        this.flags = flags == null ? "m" : flags;
        this.displayName = name.replaceAll("^St(Task|Work|Dependency)", "").replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ');
    }

    /** Makes a property from a "Name:kind[:flags]" entry (kinds T I L D DT DA B U O(Type) BIN IA TS E(code=name;...)). */
    static Property create(Type type, int id, String entry) {
        String[] parts = entry.split(":(?![^(]*\\))");
        String n = parts[0], kind = parts[1], f = parts.length > 2 ? parts[2] : "m";
        if (kind.equals("T")) return new TextProperty(type, id, n, f);
        if (kind.equals("I")) return new IntegerProperty(type, id, n, f);
        if (kind.equals("L")) return new LongIntegerProperty(type, id, n, f);
        if (kind.equals("D")) return new DoubleProperty(type, id, n, f);
        if (kind.equals("DT")) return new DateTimeProperty(type, id, n, f);
        if (kind.equals("DA")) return new DateProperty(type, id, n, f);
        if (kind.equals("TS")) return new TimeSpanProperty(type, id, n, f);
        if (kind.equals("B")) return new BooleanProperty(type, id, n, f);
        if (kind.equals("BIN")) return new BinaryProperty(type, id, n, f);
        if (kind.equals("IA")) return new ObjectArrayProperty(type, id, n, f);
        if (kind.equals("U")) return new ObjectProperty(type, id, n, f, "User");
        if (kind.startsWith("O(")) return new ObjectProperty(type, id, n, f, kind.substring(2, kind.length() - 1));
        if (kind.startsWith("E(")) {
            String[] vals = kind.substring(2, kind.length() - 1).split(";");
            EnumeratedValue[] values = new EnumeratedValue[vals.length];
            for (int i = 0; i < vals.length; i++) {
                int eq = vals[i].indexOf('=');
                values[i] = new EnumeratedValue(Integer.parseInt(vals[i].substring(0, eq)), vals[i].substring(eq + 1));
                values[i].setSortOrder(i);
            }
            return new EnumeratedProperty(type, id, n, f, values);
        }
        throw new IllegalArgumentException(entry);
    }

    public Type getType() { return m_type; }
    public Server getServer() { return m_type == null ? null : m_type.getServer(); }
    public int getID() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return translations != null && translations.translate() != null ? translations.translate() : displayName; }
    public void setDisplayName(String s) { displayName = s; }
    public Translations getDisplayNameTranslations() { return translations; }
    public void setDisplayNameTranslations(Translations t) { translations = t; }

    public boolean isCalculated() { return flags.indexOf('c') >= 0; }
    public boolean isServerCalculated() { return isCalculated(); }
    public boolean isClientCalculated() { return false; }
    public boolean isGenericCalculated() { return false; }
    public boolean isStored() { return !isCalculated() || flags.indexOf('s') >= 0; }
    public boolean isHeader() { return false; }
    public boolean isSysDefined() { return flags.indexOf('u') < 0; }
    public boolean isUserDefined() { return flags.indexOf('u') >= 0; }
    public boolean isUserCustomized() { return isUserDefined(); }
    public boolean isUserModifiable() { return flags.indexOf('m') >= 0; }
    public boolean isPrimaryDescriptor() { return flags.indexOf('p') >= 0; }
    public boolean isDescriptor() { return isPrimaryDescriptor() || flags.indexOf('d') >= 0; }
    public boolean isAdvanced() { return isCalculated(); }
    public boolean isDisabled() { return !enabled; }
    public void setEnabled(boolean b) { enabled = b; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean b) { required = b; }
    public boolean isRestricted() { return false; }
    public boolean isViewSpecific() { return false; }
    public boolean isRevisionIndependent() { return isCalculated(); }

    public Object getGenericDefaultValue() { return defaultValue; }
    public PropertyCollection getDependentProperties() { return new PropertyCollection(); }

    public static PropertyCollection resolveAllDependencies(PropertyCollection props) {
        return props == null ? new PropertyCollection() : new PropertyCollection(props.toArray(new Property[0]));
    }

    /** True when the value has the form this property stores. */
    public boolean isLegalValue(Object value) {
        if (value == null) return true;
        try {
            toStored(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public String getDisplayValue(Object value) {
        if (value == null) return "";
        if (value instanceof byte[]) return new com.starteam.util.MD5((byte[]) value).toHexString();
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        return value.toString();
    }

    public static boolean areValuesEqual(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        if (a instanceof int[] && b instanceof int[]) return Arrays.equals((int[]) a, (int[]) b);
        return a.equals(b);
    }

    /** Stand-in internal: the stored form of a value handed in by a caller. */
    Object toStored(Object value) {
        if (value instanceof EnumeratedValue) return Integer.valueOf(((EnumeratedValue) value).getCode());
        if (value instanceof DateTime) return Long.valueOf(((DateTime) value).toJavaMsec());
        if (value instanceof TypedResource) return Integer.valueOf(((TypedResource) value).getID());
        if (value instanceof Principal) return Integer.valueOf(((Principal) value).getID());
        if (value instanceof Label) return Integer.valueOf(((Label) value).getID());
        return value;
    }

    /** Stand-in internal: the value handed out for a stored form. */
    Object fromStored(Server server, Object stored) { return stored; }

    /** Stores a user-defined property of this kind in the repository. */
    public void update() {
        if (!isUserDefined()) return;
        Repository repo = getServer().repo();
        for (Repository.Rec r : repo.select(Repository.PROPERTY, "Name", name)) {
            if (m_type.getName().equals(r.get("Type"))) {
                r.put("DisplayName", displayName);
                repo.changed(r, Repository.CHANGED, r);
                return;
            }
        }
        Repository.Rec r = repo.create(Repository.PROPERTY);
        r.put("Type", m_type.getName());
        r.put("Name", name);
        r.put("Entry", entry());
        r.put("DisplayName", displayName);
        repo.changed(r, Repository.ADDED, r);
        m_type.propertyAdded(this);
    }

    /** The definition entry of a user-defined property (see create). */
    String entry() { return name + ":T:mu"; }

    public Property copy() { return this; }
    public boolean isEqualTo(Property p) { return equals(p); }
    public String getDebugString() { return getClass().getSimpleName() + "[" + id + "," + name + "]"; }
    public String toString() { return getDisplayName(); }
    public boolean equals(Object o) { return o instanceof Property && ((Property) o).id == id && ((Property) o).m_type.equals(m_type); }
    public int hashCode() { return id; }
}
