package com.caltalix.starteam.deployer.classloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.HashSet;

/**<p>
 * This class expands upon the functionality of <code>URLClassLoader</code> in two ways.
 * The first way in which it expands upon <code>URLClassLoader</code>, is that it keeps
 * an internal list of URLs that decide which classes and resources are shadowed.
 * That is, whenever a class or resource can be found in this shadowing list of URLs,
 * this loader looks it up in its own URLs first, instead of delegating to its parent.
 * </p><p>
 * The second way in which this loader extends <code>URLClassLoader</code>, is that it
 * gives you methods for choosing which packages/classes/resources fall under the
 * rules of shadowing.  Names marked as shadowing are always looked up by this loader
 * first, while names marked as non-shadowing are always delegated to its parent.
 * Non-shadowing entries take precedence over shadowing ones.
 * </p>
 *
 * Example illustrations of shadowing/delegation behavior when loading packages:<br><pre><code>
 *      // Shadow the "foo" package and every package whose name starts with "foo"
 *      loader.setShadowingPackages(new String[] {"foo.*"});
 *
 *      // Shadow only the "foo" package itself
 *      loader.setShadowingPackages(new String[] {"foo"});
 *
 *      // Load "foo.bar" and every package whose name starts with "foo.bar" from PARENT class loaders
 *      loader.setNonShadowingPackages(new String[] {"foo.bar.*"});
 * </code></pre>
 */
class ShadowingClassLoader extends URLClassLoader
{

//==================================================================================
//Protected Classes
//==================================================================================

	/**<p>
	 * A list of class/resource names to check against.  This list can also be used
	 * to check names against prefixes: entries containing a "*" are kept as prefixes,
	 * all other entries must match exactly.  For instance, if the list holds:<br><br>
	 *
	 *     foo.*<br><br>
	 *
	 * ...then the list "contains" all names that start with "foo";  that is,
	 * "foo.restoom.Dimm" would be contained by this list.
	 * </p>
	 */
	protected static class MatchList
	{
		/**
		 * Exact names live in m_names; m_patterns holds prefixes with the "*" and any "." just
		 * before it dropped. A repeated prefix is stored twice, while a repeated name is stored
		 * once.
		 */
		protected final ArrayList m_patterns = new ArrayList();
		protected final HashSet m_names = new HashSet();

		/**
		 * Anything after the first "*" is dropped, so both "foo.*" and "foo*" store "foo", and
		 * "a*b" stores "a". Since the dot is dropped, "foo.*" also matches "foo" itself and
		 * "foobar". A lone "*" stores the empty prefix, which matches every name.
		 */
		public void add(String nameOrPattern)
		{
			int index = nameOrPattern.indexOf("*");
			if(index != -1)
			{
				// Don't keep the "." part from the "xyz.*" patterns:
				if(nameOrPattern.substring(0, index).endsWith("."))
					index--;

				m_patterns.add(nameOrPattern.substring(0, index));
			}
			else
				m_names.add(nameOrPattern);
		}

		/**
		 * Exact names are tried first, then prefixes in the order they were added, stopping at the
		 * first hit. An empty list contains nothing.
		 */
		public boolean contains(String name)
		{
			boolean match = m_names.contains(name);
			if(!match)
			{
				int length = m_patterns.size();
				for(int i = 0; i < length; i++)
				{
					match = name.startsWith((String)m_patterns.get(i));
					if(match)
						break;
				}
			}
			return match;
		}

		/**
		 * Names come first, in set order, followed by the prefixes with "*" put back. "foo.*"
		 * therefore comes back as "foo*", not as it was given.
		 */
		public String[] toStringArray()
		{
			String[] ret = new String[m_names.size() + m_patterns.size()];
			// This fills slots 0 to m_names.size() - 1. The loop below overwrites every later
			// slot.
			m_names.toArray(ret);
			int namesLength = m_names.size();
			int patternsLength = m_patterns.size();
			for(int i = namesLength; i < namesLength + patternsLength; i++)
				ret[i] = ((String)m_patterns.get(i - namesLength)) + "*";
			return ret;
		}
	}

//==================================================================================
//Protected Fields
//==================================================================================

	protected URLClassLoader m_shadowingURLs                         = new URLClassLoader(new URL[0]);
	protected MatchList      m_nonShadowingPackages     = new MatchList();
	protected MatchList      m_shadowingPackages        = new MatchList();
	protected MatchList      m_nonShadowingClasses      = new MatchList();
	protected MatchList      m_shadowingClasses         = new MatchList();
	protected MatchList      m_nonShadowingResources    = new MatchList();
	protected MatchList      m_shadowingResources       = new MatchList();


//==================================================================================
//Public Constructors
//==================================================================================

	public ShadowingClassLoader( URL[] urls )
	{
		super( urls );
	}

	public ShadowingClassLoader( URL[] urls, ClassLoader parent )
	{
		super( urls, parent);
	}

	public ShadowingClassLoader( URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory )
	{
		super( urls, parent, factory );
	}

//==================================================================================
//Public API
//==================================================================================

	public void setShadowingURLs(URL[] urls)
	{
		// This replaces the whole list instead of adding to it. Only findResource is called on
		// this loader, and that searches its own URLs, not its parent.
		m_shadowingURLs = new URLClassLoader(urls);
	}

	public URL[] getShadowingURLs()
	{
		return m_shadowingURLs.getURLs();
	}

	/**
	 * Entries are added to those already present, so repeated calls accumulate. Nothing removes an
	 * entry. The same holds for the other set methods below.
	 */
	public void setShadowingPackages(String[] packageNames)
		{
		for(int i = 0; i < packageNames.length; i++)
			m_shadowingPackages.add(packageNames[i]);
		}

	public String[] getShadowingPackages()
		{
		return m_shadowingPackages.toStringArray();
		}

	public void setNonShadowingPackages(String[] packageNames)
		{
		for(int i = 0; i < packageNames.length; i++)
			m_nonShadowingPackages.add(packageNames[i]);
		}

	public String[] getNonShadowingPackages()
		{
		return m_nonShadowingPackages.toStringArray();
		}

	public void setShadowingClasses(String[] classNames)
		{
		for(int i = 0; i < classNames.length; i++)
			m_shadowingClasses.add(classNames[i]);
		}

	public String[] getShadowingClasses()
		{
		return m_shadowingClasses.toStringArray();
		}

	public void setNonShadowingClasses(String[] classNames)
		{
		for(int i = 0; i < classNames.length; i++)
			m_nonShadowingClasses.add(classNames[i]);
		}

	public String[] getNonShadowingClasses()
		{
		return m_nonShadowingClasses.toStringArray();
		}

	public void setShadowingResources(String[] resourceNames)
		{
		for(int i = 0; i < resourceNames.length; i++)
			m_shadowingResources.add(resourceNames[i]);
		}

	public String[] getShadowingResources()
		{
		return m_shadowingResources.toStringArray();
		}

	public void setNonShadowingResources(String[] resourceNames)
		{
		for(int i = 0; i < resourceNames.length; i++)
			m_nonShadowingResources.add(resourceNames[i]);
		}

	public String[] getNonShadowingResources()
		{
		return m_nonShadowingResources.toStringArray();
		}


//==================================================================================
//Miscellaneous Overriden URLClassLoader Methods
//==================================================================================

	/**<p>
	 * Given an ordinary class name (such as "com.caltalix.starteam.File"), or inner class
	 * name (such as "com.caltalix.starteam.File$1"), this method will return a string
	 * which is either the regular class name (such as "com.caltalix.starteam.File"),
	 * or if it's an inner class, the outermost class name (such as "com.caltalix.starteam.File$1"
	 * will return "com.caltalix.starteam.File").
	 * </p>
	 *
	 * @param name the name of the class.
	 * @return the outer class name for the class.
	 */
	protected static String getOuterClassName(String name)
	{
		// The name is cut at the first "$", so "a.B$1$2" gives "a.B".
		String outer;
		int index = name.indexOf('$');
		if(index != -1)
			outer = name.substring(0, index);
		else
			outer = name;
		return outer;
	}

	/**<p>
	 * Given an ordinary class name (such as "com.caltalix.starteam.File"), or inner class
	 * name (such as "com.caltalix.starteam.File$1"), this method will return a string
	 * representing the package name of the class ("com.caltalix.starteam"), or an
	 * empty string if the class is in the default package.
	 * </p>
	 *
	 * @param name the name of the class.
	 * @return the package name for the class.
	 */
	protected static String getPackageName(String name)
	{
		String packageName;
		// The last "." of the full name is used, so "com.Foo$1" gives "com" and "Foo$1" gives "".
		int index = name.lastIndexOf('.');
		if(index != -1)
			packageName = name.substring(0, index);
		else
			packageName = "";
		return packageName;
	}

	/**<p>
	 * Returns true if <code>name</code> should be shadowed, false otherwise.
	 * Class name is tested first (non-shadowing classes take precedence over shadowing ones).
	 * Then package name is tested, and finally the shadowing URLs are searched for the class.
	 * Note: only the first "$" in <code>name</code> is significant for the class name test...
	 * i.e. All inner classes are considered part of their outermost class.
	 * </p>
	 *
	 * @param name The fully qualified "ordinary" class name.
	 * @return True if <code>name</code> should be shadowed, false otherwise.
	 */
	public boolean isShadowingClass(String name)
	{
		// The order is: non-shadowing class, shadowing class, non-shadowing package, shadowing
		// package, then presence in the shadowing URLs. A class entry of either kind overrides
		// every package entry.
		boolean shadowing;

		String outerClassName = getOuterClassName(name);
		if(m_nonShadowingClasses.contains(outerClassName))
			shadowing = false;
		else if(m_shadowingClasses.contains(outerClassName))
			shadowing = true;
		else
		{
			String packageName = getPackageName(name);
			if(m_nonShadowingPackages.contains(packageName))
				shadowing = false;
			else if(m_shadowingPackages.contains(packageName))
				shadowing = true;
			else
			{
				// Convert the full name of the class into a "file path", and attempt to
				// find it in the shadowing URLs.  If it's there, we say yes!  Shadow it!
				String classFileName = name.replace('.', '/').concat(".class");
				if(m_shadowingURLs.findResource(classFileName) != null)
					shadowing = true;
				else
					shadowing = false;
			}
		}

		return shadowing;
	}

	/**<p>
	 * Returns true if <code>name</code> should be shadowed, false otherwise.
	 * </p>
	 *
	 * @param name The resource name.
	 * @return True if <code>name</code> should be shadowed, false otherwise.
	 */
	public boolean isShadowingResource(String name)
	{
		boolean shadowing;
		if(m_nonShadowingResources.contains(name))
			shadowing = false;
		else if(m_shadowingResources.contains(name))
			shadowing = true;
		else
		{
			if(m_shadowingURLs.findResource(name) != null)
				shadowing = true;
			else
				shadowing = false;
		}
		return shadowing;
	}

	/**
	 * Shadowed names are searched in this loader's own URLs first. If they are not found there,
	 * the usual parent-first lookup still runs, so shadowing never hides a resource that only the
	 * parent has.
	 */
	public URL getResource(String name)
	{
		URL url = null;
		if(isShadowingResource(name))
			url = findResource(name);
		if(url == null)
			url = super.getResource(name);
		return url;
	}

	/**
	 * A missing resource or a failure to open it both yield null rather than an exception.
	 */
	public InputStream getResourceAsStream(String name)
	{
		InputStream stream = null;
		URL url = getResource(name);
		try
		{
			stream = url != null ? url.openStream() : null;
		}
		catch(IOException e)
		{
			stream = null;
		}

		return stream;
	}

	public Class loadClass(String name) throws ClassNotFoundException
	{
		return loadClass(name, false);
	}

	/**
	 * The findLoadedClass check and the define happen under one lock. Otherwise two threads could
	 * define the same class, and the second define fails with LinkageError.
	 */
	public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		Class c = findLoadedClass(name);

		if(c == null)
		{
			if(isShadowingClass(name))
			{
				// A shadowed class is defined from this loader's own URLs, skipping parent-first
				// delegation.
				try
				{
					c = findClass(name);
				}
				catch(ClassNotFoundException e)
				{
					c = null;
				}
				if (c != null && resolve)
					resolveClass(c);
			}

			// Classes that are not shadowed use the standard parent-first delegation.
			if(c == null)
				c = super.loadClass(name, resolve);
		}
		return c;
	}

	/**
	 * This hides URLClassLoader's static factories on this type; any call throws Error.
	 */
	public static URLClassLoader newInstance(URL[] urls, ClassLoader parent)
	{
		throw new Error("Not implemented");
	}

	public static URLClassLoader newInstance(URL[] urls)
	{
		throw new Error("Not implemented");
	}


//==================================================================================
//Main Method For Unit Testing
//==================================================================================

	public static void main(String[] args)
	{
		System.out.println(getOuterClassName("com.Foo"));
		System.out.println(getOuterClassName("com.Foo$1"));
		System.out.println(getOuterClassName("com.Foo$1$1"));

		System.out.println(getPackageName("Foo"));
		System.out.println(getPackageName("Foo$1"));
		System.out.println(getPackageName("Foo$1$1"));

		System.out.println(getPackageName("com.Foo"));
		System.out.println(getPackageName("com.Foo$1"));
		System.out.println(getPackageName("com.Foo$1$1"));

		System.out.println(getPackageName("com.bar.Foo"));
		System.out.println(getPackageName("com.bar.Foo$1"));
		System.out.println(getPackageName("com.bar.Foo$1$1"));

		// A null parent makes delegation go straight to the bootstrap loader.
		ShadowingClassLoader loader = new ShadowingClassLoader(new URL[0], null);
		loader.setShadowingPackages(new String[] {"com.caltalix.starteam.gui.*"});
		// The stored prefix "com.caltalix.starteam.gui" matches the package
		// "com.caltalix.starteam.gui.basic", so this prints true.
		System.out.println(loader.isShadowingClass("com.caltalix.starteam.gui.basic.ItemsPane"));
		System.out.println(java.util.Arrays.asList(loader.getShadowingPackages()));
	}
}
