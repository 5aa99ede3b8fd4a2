package com.caltalix.starteam.deployer;

import java.io.IOException;

/**
 * <p>The <code>ResourceLocatorFactory</code> interface describes the
 * requirements for a factory object for
 * providing {@link ResourceLocator}
 * instances.  <code>ResourceLocator</code> objects locate resources.
 * </p>
 * 
 * @see com.caltalix.starteam.deployer.ResourceLocator
 *
 */
public interface ResourceLocatorFactory {
    /*
     * Factory method to construct new <code>ResourceLocator</code> instances.
     * @param searchPath The desired resource searchPath, as an ordered
     * array of paths in which resources will be searched for and loaded.
     * @return The new <code>ResourceLocator</code> instance.
     * @throws IOException if there is a problem reading a needed resource
     * object.
     * @throws MisconfigurationException if the <code>ResourceLocator</code>
     * instance could not be created and configured properly, or a problem
     * occurred configuring one or more properties.
     */
    public ResourceLocator createResourceLocator(SearchPathElement[] searchPath)
            throws IOException, MisconfigurationException;
}
