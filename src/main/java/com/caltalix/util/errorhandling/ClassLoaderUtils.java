package com.caltalix.util.errorhandling;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

class ClassLoaderUtils
{
    /**
     * A utility for dumping out the entire chain of parent
     * ClassLoaders for a given ClassLoader.
     * @param loader The ClassLoader whose parentage will be displayed.
     */
    public static void dumpLineage(ClassLoader loader)
    {
        ClassLoader[] lineage = getLineage(loader);
        // With three loaders, the top one is printed at depth 0 and the given loader at depth 2,
        // which is 8 spaces.
        for (int i = lineage.length - 1; i >= 0; i--)
            System.out.println(stringRepresentation(lineage[i], true, lineage.length - 1 - i));
    }


    /**
     * Obtain the entire chain of parent ClassLoaders for a given ClassLoader.
     * @param loader The starting point for examining the parentage.
     */
    public static ClassLoader[] getLineage(ClassLoader loader)
    {
        Vector v = new Vector();
        for (ClassLoader l = loader; l != null; l = l.getParent())
            v.add(l);
        ClassLoader[] ret = new ClassLoader[v.size()];
        v.copyInto(ret);
        return ret;
    }


    /**
     * Get the ClassLoader which loaded a given Class.  This walks the parents of
     * the Class's ClassLoader and returns the farthest forebear whose loadClass()
     * yields the same Class, if such exists.
     * @param classToLoad The Class on which to query the ClassLoader Lineage.
     * @return The forebear ClassLoader that loaded the given Class, according to
     *  ClassLoader.loadClass() semantics, or the Class's return value from
     *  Class.getClassLoader() if no such forebear exists.
     */
    public static ClassLoader whoLoads(Class classToLoad)
    {
        ClassLoader[] lineage = getLineage(classToLoad.getClassLoader());
        ClassLoader last = classToLoad.getClassLoader();
        // Starts at 1 because index 0 is the class's own loader, which is already the default.
        for (int i = 1; i < lineage.length; i++)
        {
            try
            {
                Class c = lineage[i].loadClass(classToLoad.getName());
                // Requires the very same Class object, so a parent that loads its own separate
                // copy does not count.
                if (c.equals(classToLoad))
                    last = lineage[i];
            }
            catch (ClassNotFoundException e) {}
        }
        return last;
    }


    /**
     * Stringizes a ClassLoader for human consumption.
     * @param loader The ClassLoader to stringize.
     * @param detailed If true and the ClassLoader is a URLClassLoader, its URLs
     *  are displayed after the ClassLoader line with each URL on its own line.
     *  Otherwise only the ClassLoader line is returned.
     * @param indent The distance by which the description of this ClassLoader
     *  should be indented into the message.
     */
    public static String stringRepresentation(ClassLoader loader, boolean detailed, int indent)
    {
        StringBuffer buff = new StringBuffer();
        String eol = System.getProperty("line.separator");
        buff.append(indent(indent) + "ClassLoader: " + loader + eol);
        if (detailed && loader instanceof URLClassLoader)
        {
            URL[] urls = ((URLClassLoader) loader).getURLs();
            for (int k = 0; k < urls.length; k++)
                buff.append(indent(indent) + "----" + urls[k] + eol);
        }
        return buff.toString();
    }


    /** Utility to consistently indent message strings */
    public static String indent(int depth)
    {
        String ret = "";
        for (int i = 0; i < depth; i++)
            ret = ret + "    ";
        return ret;
    }
}
