package com.caltalix.starteam.deployer;

import com.caltalix.util.FileUtils;

/**
 * <p>The <code>StringPattern</code> class defines a particular occurrence
 * of a simple wildcard string pattern.  An object equals the pattern
 * when its string form matches it (e.g. <code>*.a</code> or
 * <code>math.*</code>).  A <code>null</code> pattern matches everything.
 * </p>
 */
public class StringPattern {
    protected final String m_pattern;
    protected final boolean m_caseSensitive;
    
    public StringPattern(String pattern, boolean caseSensitive) {
        // A null pattern becomes "*", so m_pattern is never null and hashCode cannot throw.
        m_pattern = (pattern != null) ? pattern : "*";  //NOI18N
        m_caseSensitive = caseSensitive;
    }

    public int hashCode() {
        return m_pattern.hashCode();
    }
    
    public boolean equals(Object o) {
        // Another pattern is equal when its text and case flag are the same; any other
        // object's toString is matched against this pattern; null is never equal.
        if (o instanceof StringPattern) {
            StringPattern other = (StringPattern) o;
            return m_pattern.equals(other.m_pattern) && m_caseSensitive == other.m_caseSensitive;
        }
        return (o == null) ? false :
            FileUtils.match(m_pattern, o.toString(), m_caseSensitive);
    }
}
