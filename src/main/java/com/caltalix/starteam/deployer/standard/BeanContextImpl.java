/*
 * Bean context that answers a child's resource lookups first through the class loader of the
 * child's own class, or the system loader when that loader is null. Only when that lookup returns
 * null does it ask the ResourceLocator given at construction. The two private helpers repeat the
 * same argument and membership checks before delegating: a null name or child raises
 * NullPointerException, and a child not held in children raises IllegalArgumentException. An
 * IOException from the locator is rethrown wrapped in a NestedException. A null Resource from the
 * locator leaves the result null.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.util.errorhandling.NestedException;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextSupport;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class BeanContextImpl extends BeanContextSupport
{
	protected final ResourceLocator m_locator;

	public BeanContextImpl(ResourceLocator locator)
	{
		if(locator == null)
			throw new IllegalArgumentException(getClass().getName() + " constructor requires " +
			                                   "a valid ResourceLocator instance.");
		// The null check above guarantees every later fallback lookup can call the locator without
		// its own null test.
		m_locator = locator;
	}

	private InputStream super_getResourceAsStream(String name, BeanContextChild bcc)
	{
		if (name == null)
		{
			throw new NullPointerException("name");
		}

		if (bcc == null)
		{
			throw new NullPointerException("bcc");
		}

		// Membership is checked while holding the children map's lock, so the test does not race
		// with children being added or removed.
		synchronized(children)
		{
			if (!children.containsKey(bcc))
			{
				throw new IllegalArgumentException("Not a valid child");
			}
		}

		ClassLoader cl = bcc.getClass().getClassLoader();

		return cl != null ? cl.getResourceAsStream(name) : ClassLoader.getSystemResourceAsStream(name);
	}

	private URL super_getResource(String name, BeanContextChild bcc)
	{
		if (name == null)
		{
			throw new NullPointerException("name");
		}

		if (bcc == null)
		{
			throw new NullPointerException("bcc");
		}

		synchronized(children)
		{
			if (!children.containsKey(bcc))
			{
				throw new IllegalArgumentException("Not a valid child");
			}
		}

		ClassLoader cl = bcc.getClass().getClassLoader();

		return cl != null ? cl.getResource(name) : ClassLoader.getSystemResource(name);
	}

	public URL getResource(String name, BeanContextChild child)
		throws IllegalArgumentException
	{
		URL ret = super_getResource(name, child);
		// The locator is consulted only on a miss, so a resource visible to the child's class
		// loader always wins over the locator's copy.
		if(ret == null)
		{
			Resource r = null;
			try
			{
				r = m_locator.getResource(name);
			}
			catch(IOException e)
			{
				throw new NestedException("Problem occurred while fetching resource: " + name +
				                          ".  " + e.getMessage(), e);
			}
			// A locator that returns no Resource is not an error; the caller simply gets null.
			if(r != null)
				ret = r.getURL();
		}
		return ret;
	}

	public InputStream getResourceAsStream(String name, BeanContextChild child)
		throws IllegalArgumentException
	{
		InputStream ret = super_getResourceAsStream(name, child);
		if(ret == null)
		{
			try
			{
				Resource r = m_locator.getResource(name);
				// A null Resource yields a null stream, the same result as a missing resource on
				// the class loader path.
				ret = r != null ? r.getInputStream() : null;
			}
			catch(IOException e)
			{
				throw new NestedException("Problem occurred while fetching resource: " + name +
				                          ".  " +                          e.getMessage(), e);
			}
		}
		return ret;
	}
}
