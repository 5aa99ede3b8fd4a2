// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** One code of an enumerated property, with its display name. */
public class EnumeratedValue implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private final int code;
    private String name;
    private transient Translations translations;
    private int sortOrder;
    private boolean enabled = true;
    private boolean closedState;

    public EnumeratedValue(int code, Translations translations) {
        this.code = code;
        this.translations = translations;
        this.name = translations == null ? String.valueOf(code) : translations.getDefault();
    }
    EnumeratedValue(int code, String name) { this.code = code; this.name = name; }

    public int getCode() { return code; }
    public String getDisplayName() { return translations != null && translations.translate() != null ? translations.translate() : name; }
    public Translations getDisplayNameTranslations() { return translations; }
    public void setDisplayNameTranslations(Translations t) { translations = t; if (t != null) name = t.getDefault(); }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int n) { sortOrder = n; }
    public boolean isEnabled() { return enabled; }
    public boolean isDisabled() { return !enabled; }
    public void setEnabled(boolean b) { enabled = b; }
    public boolean isClosedState() { return closedState; }
    public void setClosedState(boolean b) { closedState = b; }
    public EnumeratedValue copy() {
        EnumeratedValue v = new EnumeratedValue(code, name);
        v.translations = translations; v.sortOrder = sortOrder; v.enabled = enabled; v.closedState = closedState;
        return v;
    }
    public String toString() { return getDisplayName(); }
    public boolean equals(Object o) { return o instanceof EnumeratedValue && ((EnumeratedValue) o).code == code; }
    public int hashCode() { return code; }
}
