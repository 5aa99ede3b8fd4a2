package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.ResourceLocator;

import java.io.IOException;

/**
 * Implementations build the locator from these two collaborators, and I/O and configuration
 * failures reach the caller.
 */
public interface ToolLocatorFactory
{
    /**
     * Creates a ToolLocator from the given resource locator and class loader factory.
     */
    ToolLocator createToolLocator(ResourceLocator locator, ClassLoaderFactory clf)
        throws IOException, MisconfigurationException;
}
