/*
 * Debugging helpers for class loader chains. getLineage follows getParent from the given loader
 * until it reaches null, listing that loader first and the root last. dumpLineage prints the chain
 * root first, indenting more deeply toward the given loader, and lists the URLs of each
 * URLClassLoader. whoLoads asks every ancestor to load the class by name and reports the farthest
 * one that returns the identical Class object.
 */
package com.caltalix.starteam.deployer.standard;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

class ClassLoaderUtils {

	public static void dumpLineage(ClassLoader loader) {
		ClassLoader[] lineage = getLineage(loader);
		// With three loaders, the root at index 2 prints at indent 0, and the given loader at
		// index 0 prints at indent 2.
		for (int i = lineage.length - 1; i >= 0; i--) {
			System.out.println(stringRepresentation(lineage[i], true, lineage.length - 1 - i));
		}
	}

	public static ClassLoader[] getLineage(ClassLoader loader)
	{
		Vector v = new Vector();
		ClassLoader l = loader;
		while(l != null)
		{
			v.add(l);
			l = l.getParent();
		}
		ClassLoader[] ret = new ClassLoader[v.size()];
		v.copyInto(ret);
		return ret;
	}

	public static ClassLoader whoLoads(Class classToLoad)
	{
		ClassLoader[] lineage = getLineage(classToLoad.getClassLoader());
		ClassLoader last = classToLoad.getClassLoader();
		// If the class's loader is null, the lineage is empty and the method returns null.
		for(int i = 1/*skip our loader*/; i < lineage.length; i++)
		{
			try
			{
				Class c = lineage[i].loadClass(classToLoad.getName());
				// Later indices are farther ancestors, so the last match found is the highest
				// loader that yields the same Class.
				if(c.equals(classToLoad))
					 last = lineage[i];
			}
			catch(ClassNotFoundException e)
			{
			}
		}
		return last;
	}

	public static String stringRepresentation(ClassLoader loader, boolean detailed, int indent)
	{
		StringBuffer buff = new StringBuffer();
		String eol = System.getProperty("line.separator");
		buff.append(indent(indent) + "ClassLoader: " + loader + eol);
		if(detailed && loader instanceof URLClassLoader)
		{
			URL[] urls = ((URLClassLoader)loader).getURLs();
			for(int k = 0; k < urls.length; k++)
				buff.append(indent(indent) + "----" + urls[k] + eol);
		}

		return buff.toString();
	}

	public static String indent(int depth)
	{
		// Each level adds four spaces, so a depth of 2 gives 8 spaces; a depth of zero or less
		// gives an empty string.
		String ret = "";
		for(int i = 0; i < depth; i++)
			ret = ret + "    ";
		return ret;
	}

}
