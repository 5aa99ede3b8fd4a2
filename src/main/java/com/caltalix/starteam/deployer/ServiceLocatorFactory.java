package com.caltalix.starteam.deployer;

import java.io.IOException;

/**
 * <p>The <code>ServiceLocatorFactory</code> provides
 * services for creating <code>ServiceLocator</code> instances.  These
 * instances are responsible for locating service classes, i.e.
 * translating service names into instances of those classes.
 * </p>
 *
 */
public interface ServiceLocatorFactory {
    /*
     * Factory method to create a new <code>ServiceLocator</code> instance.
     * @param locator The <code>ResourceLocator</code> used to find resources.
     * @param loaderFactory The factory providing class loaders.
     * @return The new service locator object.
     * @throws MisconfigurationException if the service locator
     * cannot be created due to missing or invalid system configuration
     * properties or resources, or if another required resource is not
     * available (such as a class loader factory).
     * @throws IOException if there is a problem reading the resource.
     */
    public ServiceLocator createServiceLocator(ResourceLocator locator,
        ClassLoaderFactory loaderFactory)
        throws IOException, MisconfigurationException;
}
