package com.caltalix.starteam;

import java.util.Hashtable;

/**
 *
 * A map of object ids to override properties
 */
class OverrideMap {
    /**
     * Get whether the object has an override policy for text file path
     *
     * @param objectID the given object ID
     */
    public boolean getHasPathOverride(int objectID) {
        // An object with no entry has no override, so this is false.
        boolean result = false;
        OverrideProperties props = getOverrideProperties(objectID);
        if (props != null)
            result = props.getHasPathOverride();
        return result;
    }

    /**
     * Get the override policy for text file path
     *
     * @param objectID The given object ID
     */
    public String getPathOverride(int objectID) {
        // Null both when the object has no entry and when its path override is not in effect.
        OverrideProperties props = getOverrideProperties(objectID);
        String result = null;
        if (props != null)
            result = props.getPathOverride();
        return result;
    }

    /**
     * Set the override policy for text file path
     *
     * @param objectID  The given object ID
     * @param pathValue The given override policy
     */
    void setPathOverride(int objectID, String pathValue) {
        // Creates the entry on demand. Value and enabled flag are set separately, and
        // getHasPathOverride is true only after both a non-null value and true have been set.
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setPathOverride(pathValue);
    }

    /**
     * Set whether the override policy for the path is enabled
     *
     * @param objectID  The given object ID
     * @param overrideEnabled The given override policy
     */
    void setPathOverrideEnabled(int objectID, boolean overrideEnabled) {
        // Disabling keeps the entry and its stored value; nothing in this class ever removes an
        // entry.
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setPathOverrideEnabled(overrideEnabled);
    }


    /**
     * Get whether the object has an override policy for text file line endings
     *
     * @param objectID The given object ID
     */
    public boolean getHasEOLOverride(int objectID) {
        boolean result = false;
        OverrideProperties props = getOverrideProperties(objectID);
        if (props != null)
            result = props.getHasEOLOverride();
        return result;
    }

    /**
     * Get the override policy for text file line endings
     *
     * @param objectID The given object ID
     */
    public String getEOLOverride(int objectID) {
        OverrideProperties props = getOverrideProperties(objectID);
        String result = null;
        if (props != null)
            result = props.getEOLOverride();
        return result;
    }

    /**
     * Set the override policy for text file line endings
     *
     * @param objectID    The given object ID
     * @param eolOverride The given override policy
     */
    void setEOLOverride(int objectID, String eolOverride) {
        // Creates the entry on demand; the value counts only once setEOLOverrideEnabled(true) is
        // also called.
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setEOLOverride(eolOverride);
    }

    /**
     * Set whether the override policy for the line endings is invoked
     *
     * @param objectID  The given object ID
     * @param overrideEnabled The given override policy
     */
    void setEOLOverrideEnabled(int objectID, boolean overrideEnabled) {
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setEOLOverrideEnabled(overrideEnabled);
    }

    /**
     * Get whether the object has an override policy for text file comparisons
     * as case sensitive
     *
     * @param objectID The Given object ID
     */
    public boolean getHasCaseSensitivityOverride(int objectID) {
        boolean result = false;
        OverrideProperties props = getOverrideProperties(objectID);
        if (props != null)
            result = props.getHasCaseSensitivityOverride();
        return result;
    }

    /**
     * Get the override policy for text file comparisons as case sensitive
     *
     * @param objectID The given object ID
     */
    public Boolean getCaseSensitivityOverride(int objectID) {
        // Null, not FALSE, means no override is in effect, so callers must test for null before
        // unboxing.
        OverrideProperties props = getOverrideProperties(objectID);
        Boolean result = null;
        if (props != null)
            result = props.getCaseSensitivityOverride();
        return result;
    }

    /**
     * Set the override policy for text file comparisons as case sensitive
     *
     * @param objectID      The given object ID
     * @param overrideValue The given override policy
     */
    void setCaseSensitivityOverride(int objectID, boolean overrideValue) {
        // Creates the entry on demand, so even setting false adds an entry for the object.
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setCaseSensitivityOverride(overrideValue);
    }

    /**
     * Set whether the override policy for the case sensitivity is invoked
     *
     * @param objectID  The given object ID
     * @param overrideEnabled The given override policy
     */
    void setCaseSensitivityOverrideEnabled(int objectID, boolean overrideEnabled) {
        OverrideProperties props = getOverrideProperties(objectID, true);
        props.setCaseSensitivityOverrideEnabled(overrideEnabled);
    }

    /**
     * Get the OverrideProperties class for the given Object ID
     * or null if no overrides are set
     *
     * @param objectID The Given Object ID
     */
    public OverrideProperties getOverrideProperties(int objectID) {
        // Keys are Integer object IDs; a lookup never adds an entry.
        Integer id = new Integer(objectID);
        return (OverrideProperties) m_map.get(id);
    }

    /**
     * Get the Overrideproperties class for the given Object ID
     * Create a new one if requested
     *
     * @param objectID The given object ID
     * @param create   Whether to create missing override properties
     */
    protected OverrideProperties getOverrideProperties(int objectID,
                                                       boolean create) {
        // With create false this behaves like the one-argument lookup and may return null.
        OverrideProperties result = null;
        result = getOverrideProperties(objectID);
        if (result == null && create) {
            result = new OverrideProperties();
            m_map.put(new Integer(objectID), result);
        }
        return result;
    }

    /**
     * Create a new OverrideMap with given initial capacity
     *
     * @param initialCapacity The requested capacity; values below 10 use a default
     */
    OverrideMap(int initialCapacity) {
        m_map = null;
        final float default_load_factor = 0.75f;
        final int default_capacity = 20;
        int capacity = initialCapacity;
        // Requests below 10 are replaced by 20, e.g. 5 gives 20 while 10 stays 10; the load factor
        // is always 0.75.
        if (capacity < 10)
            capacity = default_capacity;
        m_map = new Hashtable(capacity, default_load_factor);
    }

    /**
     * The map of object ids to override properties
     */
    Hashtable m_map = null;


}
