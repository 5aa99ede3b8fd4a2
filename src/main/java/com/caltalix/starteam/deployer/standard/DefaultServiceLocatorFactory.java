/*
 * Builds service locators by passing the given resource locator and class loader factory to a new
 * DefaultServiceLocator, so each call returns a fresh instance.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ServiceLocator;
import com.caltalix.starteam.deployer.ServiceLocatorFactory;

/**
 * An implementation of ServiceLocatorFactory.
 */
public class DefaultServiceLocatorFactory implements ServiceLocatorFactory {
	public ServiceLocator createServiceLocator(ResourceLocator locator,
			ClassLoaderFactory loaderFactory) {
		return new DefaultServiceLocator(locator,
				loaderFactory);
	}
}
