package com.caltalix.starteam.deployer;

import java.io.IOException;

/**
 * <p>The <code>ResourceLocator</code> interface describes the requirements
 * for locating and returning resources from an underlying resource repository.
 * Each resource is identified by its name, which is derived from the
 * name of the resource in its underlying native repository.  The
 * <code>ResourceLocator</code> is responsible for providing readable
 * objects for all resources that it successfully locates.  Returned
 * resources can either be found on site in an underlying local file cache
 * or transferred back from the underlying repository.
 * </p>
 *
 */
public interface ResourceLocator {
    /*
     * Load the resource with the given name and return it as a single
     * resource object.
     * @param resourceID The resource name to be loaded.
     * @return The named resource.
     * @throws IOException if there is a problem reading the resource.
     */
    public Resource getResource(String resourceID) throws IOException;

    /*
     * Get an array of all resources matching the given signature.
     * If a search path is defined then the search order determines which
     * elements of the path will be looked at first in the attempt to
     * locate the requested resource.
     * @param signature The resource name to be loaded.
     * @return A new array of the loaded resource objects.
     * @throws IOException if there is a problem reading the resource.
     */
    public Resource[] getResources(String signature) throws IOException;

    /*
     * Get an array of all resources matching the given attribute signature.
     * If a search path is defined then the search order determines which
     * elements of the path will be looked at first in the attempt to
     * locate the requested resource.
     * @param signature The attributes describing the resources to be loaded.
     * @return A new array of the loaded resource objects.
     * @throws IOException if there is a problem reading the resource.
     */
    public Resource[] getResources(Attribute[] signature) throws IOException;

    /*
     * Get an array of the names of all resources with the name given by
     * the <code>resourceID</code> parameter.
     * If a search path is defined then the search order determines which
     * elements of the path will be looked at first in the attempt to
     * locate the requested resource.
     * @param resourceID The resource name to be looked up.
     * @return A new array of the names of all matching resource instances.
     * @throws IOException if there is a problem reading the resource.
     */
    public String[] getResourceNames(String resourceID) throws IOException;

    /*
     * Get an array of the names of all resources matching the given
     * attribute signature.
     * If a search path is defined then the search order determines which
     * elements of the path will be looked at first in the attempt to
     * locate the requested resource.
     * @param objectSignature The attributes describing the resources.
     * @return A new array of the names of all matching resource instances.
     * @throws IOException if there is a problem reading the resource.
     */
    public String[] getResourceNames(Attribute[] objectSignature) throws IOException;
}
