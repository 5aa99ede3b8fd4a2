package com.caltalix.starteam.deployer;

import java.net.URL;

/**
 * <p>The <code>SearchPathElement</code> class defines the functionality for
 * each individual element of a search path.  The most significant aspect of
 * this class is the ability to designate an element as case sensitive.
 * This is useful for paths to devices that are case sensitive in their
 * base addressing scheme.</p>
 * @see ResourceLocatorFactory
 * @see ResourceLocator
 *
 */
public class SearchPathElement {
    ///////////////////////////////////////////////////////////////
    // Member variables
    ///////////////////////////////////////////////////////////////
    /**
     * The <code>URL</code> representing the location of the search
     * path element.
     */
    protected URL m_path;

    /**
     * Indicates whether the searches of the path element should be
     * case-sensitive.
     */
    protected boolean m_caseSensitive = false;
    

    ///////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////
    /**
     * Creates a search path element.
     * @param path The <code>URL</code> representing the path to this
     * element.
     * @param searchCaseSensitive <code>true</code> if this search
     * path element should be searched case-sensitively, <code>false</code>
     * if the search path should be searched case-insensitively.
     */
    public SearchPathElement(URL path, boolean searchCaseSensitive) {
        // The path is not checked for null; a null path makes toString, equals and hashCode throw
        // NullPointerException.
        m_path = path;
        m_caseSensitive = searchCaseSensitive;
    }


    ///////////////////////////////////////////////////////////////
    // Accessing the path
    ///////////////////////////////////////////////////////////////
    /**
     * Accessor for the path.
     * @return This path element's <code>URL</code> instance.
     */
    public URL getURL() {
        return m_path;
    }

    /**
     * Determine if this path element is case-sensitive.
     * @return <code>true</code> if this path element is case-sensitive,
     * <code>false</code> if this path element is case-insensitive.
     */
    public boolean isCaseSensitive() {
        return m_caseSensitive;
    }


    ///////////////////////////////////////////////////////////////
    // Interface Object methods
    ///////////////////////////////////////////////////////////////
    /**
     * Provide a string representation of this path element.
     * @return a <code>String</code> representation of this path
     * element.
     */
    public String toString() {
        // This is the URL's external form, so two elements that differ only in case sensitivity
        // print the same.
        return m_path.toExternalForm();
    }

    /**
     * Determine if this search path element is the same as the
     * given object.  Two search path elements are the same if they
     * have the same path and case-sensitivity characteristics.
     *
     * @param obj The object against which this path element is to
     * be compared.
     * @return <code>true</code> if the objects are the same,
     * <code>false</code> if not.
     */
    public boolean equals(Object obj) {
        // java.net.URL.equals may resolve host names, so this comparison can block on a network
        // lookup. Elements with the same URL but different case sensitivity are unequal.
        return obj instanceof SearchPathElement &&
            m_path.equals(((SearchPathElement)obj).m_path) &&
            m_caseSensitive == ((SearchPathElement)obj).m_caseSensitive;
    }

    /**
     * Compute this object's hashcode, which uses the hash code of
     * the path so that path duplications can be detected if needed.
     * @return The hash code for this search path element, which is
     * the hash code of its path member.
     */
    public int hashCode() {
        // Only the path is used, so elements that differ only in case sensitivity share a hash
        // code but stay unequal, which the equals contract allows. URL.hashCode may also resolve
        // the host.
        return m_path.hashCode();
    }
}
