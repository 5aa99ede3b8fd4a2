package com.caltalix.starteam.toollocator;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServicesSupport;
import java.io.InputStream;
import java.net.URL;

/**
 * Resolves a child's resources through the class loader of the child's class, so a tool loaded by
 * its own class loader finds resources packaged with it.
 */
@SuppressWarnings("serial")
public class BeanContextServicesImpl extends BeanContextServicesSupport
{
	public URL getResource(String name, BeanContextChild bcc)
		throws IllegalArgumentException
	{
		// Resources have to be loaded through the class loader of the child
		// (the tool) rather than from this class loader.
		return super_getResource(name, bcc);
	}


	public InputStream getResourceAsStream(String name, BeanContextChild bcc)
		throws IllegalArgumentException
	{
		// Resources have to be loaded through the class loader of the child
		// (the tool) rather than from this class loader.
		return super_getResourceAsStream(name, bcc);
	}


	/**
	* Gets the named resource as an {@link InputStream}.
	* Resources are loaded using the {@link ClassLoader} of the <code>bcc</code>'s class.
	* @param name Resource name (i.e. file name). Not a fully qualified class name.
	* @param bcc The {@link BeanContextChild} to fetch named resource for.
	* @return An {@link InputStream} representing the named resource, or null if unable to load it.
	* @exception NullPointerException if either the 'name' or 'bcc' arguments are null.
	* @exception IllegalArgumentException if bcc is not a child of this context.
	*/
	protected InputStream super_getResourceAsStream(String name, BeanContextChild bcc)
	{
		if (name == null)
			throw new NullPointerException("name");

		if (bcc == null)
			throw new NullPointerException("bcc");

		boolean isChild;

		// children is guarded by its own monitor. Only the membership test runs under the lock;
		// the lookup runs outside it.
		synchronized(children)
		{
			isChild = children.containsKey(bcc);
		}

		if (isChild)
		{
			// A null loader means the bootstrap loader, so the lookup falls back to the system
			// class loader.
			ClassLoader cl = bcc.getClass().getClassLoader();

			return cl != null ? cl.getResourceAsStream(name) : ClassLoader.getSystemResourceAsStream(name);
		}			

		// Thrown for any bcc that is not a child of this context.
		throw new IllegalArgumentException("Not a valid child");
	}

	/**
	* Gets the named resource as a {@link URL}, using the {@link ClassLoader}
	* of the <code>bcc</code>'s class.
	*/
	protected URL super_getResource(String name, BeanContextChild bcc)
	{
		if (name == null)
			throw new NullPointerException("name");

		if (bcc == null)
			throw new NullPointerException("bcc");

		boolean isChild;

		synchronized(children)
		{
			isChild = children.containsKey(bcc);
		}

		// Same rules as super_getResourceAsStream: the checks are the same and the loader fallback
		// is the same.
		if (isChild)
		{
			ClassLoader cl = bcc.getClass().getClassLoader();

			return cl != null ? cl.getResource(name) : ClassLoader.getSystemResource(name);
		}			

		throw new IllegalArgumentException("Not a valid child");
	}	
}
