package com.caltalix.starteam.deployer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * <p>The <code>Resource</code> interface describes a single resource.
 * Resources may be of any type, from simple unstructured opaque data to
 * one or more property sets.  Resources are supplied via a
 * {@link ResourceLocator} instance and are located via string-based
 * name identifiers.</p>
 *
 */
public interface Resource {
    /**
     * Get the resource as a <code>URL</code> object.
     * @return The resource as a <code>URL</code> object.
     */
    public URL getURL();
    
    /**
     * Unlike getURL and getID, this may fail with IOException.
     */
    public InputStream getInputStream() throws IOException;
    
    /**
     * Returns a java.io.File, not the StarTeam File type; producing it may fail with IOException.
     */
    public File getFile() throws IOException;

    /**
     * Get the name identifier that was used to identify this resource
     * in the resource locator's file search path.
     * 
     * @return This <code>Resource</code> instance's name identifier.
     */
    public Object getID();

    /**
     * Get the signature that was passed to this <code>Resource</code>
     * instance's <code>ResourceLocator</code> if it has one at all.  If
     * no signature was used then this method returns <code>null</code>;
     * otherwise a non-<code>null</code> return value is provided.
     * @return This <code>Resource</code> instance's signature if
     * it has one, <code>null</code> otherwise.
     */
    public Object getSignature();
}
