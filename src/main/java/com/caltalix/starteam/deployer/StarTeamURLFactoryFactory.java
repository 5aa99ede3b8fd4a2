package com.caltalix.starteam.deployer;

import java.io.IOException;

/**
 * <p>The <code>StarTeamURLFactoryFactory</code> interface describes the
 * requirements for a factory object for
 * providing {@link StarTeamURLFactory}
 * instances.  <code>StarTeamURLFactory</code> objects convert resource and
 * artifact names into <code>URL</code> instances that are then used
 * to locate resources.
 * </p>
 * 
 * @see com.caltalix.starteam.deployer.StarTeamURLFactory
 */
public interface StarTeamURLFactoryFactory {
    /*
     * Create a new <code>StarTeamURLFactory</code> instance.
     * @param resourceCache The object cache to be used by the new
     * factory.
     * @return A new <code>StarTeamURLFactory</code> instance.
     * @see com.caltalix.starteam.deployer.StarTeamURLFactory
     * @throws IOException if there is a problem reading referenced
     * resources.
     * @throws MisconfigurationException if the URL factory
     * cannot be configured properly to provide the services required.
     */
    public StarTeamURLFactory createStarTeamURLFactory(
        StarTeamResourceCache resourceCache)
        throws IOException, MisconfigurationException;
}
