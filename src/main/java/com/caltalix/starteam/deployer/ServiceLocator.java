package com.caltalix.starteam.deployer;

import java.io.IOException;

/**
 * The <code>ServiceLocator</code> interface provides methods for converting
 * a service name or type into an instance of that service type.
 *
 */
public interface ServiceLocator {
    /*
     * Get the service with the given service ID.
     * @param loader The <code>ClassLoader</code> to be used when
     * locating the service.
     * @param serviceID The identifier of the service.
     * @return The obtained service.
     * @throws MisconfigurationException if the service could not be
     * loaded due to invalid/missing configuration.
     * @throws IOException if there are any problems related to I/O
     * (reading a resource, determining information about another
     * system, and so on).
     */
    public Object getService(ClassLoader loader, String serviceID)
        throws IOException, MisconfigurationException;
}
