/*
 * Returns a new DefaultResourceLocator over the given path on every call; nothing is cached here,
 * apart from the refresh set that DefaultResourceLocator keeps statically.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ResourceLocatorFactory;
import com.caltalix.starteam.deployer.SearchPathElement;

import java.io.IOException;

public class DefaultResourceLocatorFactory
    implements ResourceLocatorFactory
{
    public DefaultResourceLocatorFactory()
    {
        super();
    }

    public ResourceLocator createResourceLocator(SearchPathElement[] path)
        throws IOException, MisconfigurationException
    {
        return new DefaultResourceLocator(path);
    }
    
}
