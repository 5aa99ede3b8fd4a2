package com.caltalix.starteam;

/**
 *
 * Override properties of a single object
 */
class OverrideProperties {
    /**
     * Get whether the object has an override policy for text file path
     */
    public boolean getHasPathOverride() {
        // Counts only when both enabled and set; setting either alone reports no override.
        return m_pathEnabled && m_path != null;
    }

    /**
     * Get the override policy for text file path
     */
    public String getPathOverride() {
        String result = null;
        // While disabled the stored value is hidden but kept, so re-enabling restores it without
        // setting it again.
        if (getHasPathOverride())
            result = m_path;
        return result;
    }

    /**
     * Set the override policy for text file path
     */
    void setPathOverride(String pathValue) {
        m_path = pathValue;
    }

    /**
     * Set whether the override policy for the path is enabled
     */
    void setPathOverrideEnabled(boolean overrideEnabled) {
        m_pathEnabled = overrideEnabled;
    }


    /**
     * Get whether the object has an override policy for text file line endings
     */
    public boolean getHasEOLOverride() {
        return m_eolEnabled && m_eol != null;
    }

    /**
     * Get the override policy for text file line endings
     */
    public String getEOLOverride() {
        String result = null;
        if (getHasEOLOverride())
            result = m_eol;
        return result;
    }

    /**
     * Set the override policy for text file line endings
     */
    void setEOLOverride(String eolValue) {
        m_eol = eolValue;
    }

    /**
     * Set whether the override policy for the line endings is enabled
     */
    void setEOLOverrideEnabled(boolean overrideEnabled) {
        m_eolEnabled = overrideEnabled;
    }

    /**
     * Get whether the object has an override policy for text file comparisons
     * as case sensitive
     */
    public boolean getHasCaseSensitivityOverride() {
        // The value is a Boolean so that null can mean it was never set.
        return m_caseSensitiveEnabled && m_caseSensitive != null;
    }

    /**
     * Get the override policy for text file comparisons as case sensitive
     */
    public Boolean getCaseSensitivityOverride() {
        Boolean result = null;
        // Returns the stored Boolean itself; null when disabled or unset.
        if (getHasCaseSensitivityOverride())
            result = m_caseSensitive;
        return result;
    }

    /**
     * Set the override policy for text file comparisons as case sensitive
     */
    void setCaseSensitivityOverride(boolean overrideValue) {
        // Once set, the value can only be changed, never cleared back to null.
        m_caseSensitive = new Boolean(overrideValue);
    }

    /**
     * Set whether the override policy for case sensitivity is enabled
     */
    void setCaseSensitivityOverrideEnabled(boolean overrideEnabled) {
        m_caseSensitiveEnabled = overrideEnabled;
    }

    /**
     * If the object should override the path policy
     */
    private boolean m_pathEnabled = false;

    /**
     * The path policy override
     */
    private String m_path = null;

    /**
     * If the object should override the EOL policy
     */
    private boolean m_eolEnabled = false;

    /**
     * The EOL policy override
     */
    private String m_eol = null;

    /**
     * If the object should override the case sensitivity
     */
    private boolean m_caseSensitiveEnabled = false;

    /**
     * The case sensitivity override
     */
    private Boolean m_caseSensitive = null;


}
