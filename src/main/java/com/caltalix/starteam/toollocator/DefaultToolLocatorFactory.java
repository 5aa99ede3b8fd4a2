/*
 * Builds tool locators that find descriptors through the given resource locator and load tools
 * with class loaders from the given factory.
 */
package com.caltalix.starteam.toollocator;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.ResourceLocator;

/**
 * Each call returns a new DefaultToolLocator.
 */
public class DefaultToolLocatorFactory implements ToolLocatorFactory
{
	public ToolLocator createToolLocator(ResourceLocator locator, ClassLoaderFactory factory)
	{
		// Arguments are stored unchecked, and the new locator starts with a DefaultErrorHandler.
		return new DefaultToolLocator(locator, factory);
	}
}
