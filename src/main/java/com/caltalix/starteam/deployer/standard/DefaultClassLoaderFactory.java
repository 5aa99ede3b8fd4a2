/*
 * Builds URLClassLoaders over a set of jar resources and can add the jars named, directly or
 * indirectly, in their manifest Class-Path entries. It keeps weakly referenced loaders so a later
 * request with a matching parent and classpath can reuse one. getClassLoader first scans m_cache,
 * dropping entries whose loader has been collected, and compares each stored ClassLoaderKey with a
 * key built for the request. On a miss it turns each Resource into a File, lets getDependentJars
 * fill a name-to-file map, builds the URL array and caches the new loader under a fresh key. Cache
 * policy 0 skips both the lookup and the caching.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * <p>Creates ClassLoaders and keeps a cache of previously created ones.</p>
 *
 * <p>This avoids creating multiple identical ClassLoader objects.</p>
 */
public class DefaultClassLoaderFactory
    implements ClassLoaderFactory
{
    /**
     * Pairs a key with its loader held through a WeakReference, so the cache alone does not keep a
     * loader alive. Once the loader is collected, getClassLoader returns null and the next cached
     * lookup removes the entry.
     */
    public static class CacheElement
    {
        protected final ClassLoaderKey m_key;
        protected final WeakReference m_loaderReference;

        public CacheElement(
            ClassLoaderKey key,
            ClassLoader loader)
        {
            m_key = key;
            m_loaderReference = new WeakReference(loader);
        }

        public ClassLoaderKey getKey()
        {
            return m_key;
        }

        public ClassLoader getClassLoader()
        {
            return (ClassLoader) m_loaderReference.get();
        }
    }
    
    /**
     * Identifies a loader by its parent and the resources on its classpath. Matching compares
     * resources by ID and signature and ignores their order.
     */
    public static class ClassLoaderKey
    {
        /**
         * This can be null.
         */
        protected final ClassLoader m_parent;
        /**
         * This cannot be null.
         */
        protected final Resource[] m_classpath;

        /**
         * @param parent This can be null.
         * @param classpath This cannot be null.
         * @throws IllegalArgumentException when classpath is null.
         */
        public ClassLoaderKey(
            ClassLoader parent,
            Resource[] classpath)
        {
            if (classpath == null)
            {
                throw new IllegalArgumentException("classpath may not be null");
            }

            m_parent = parent;
            // The caller's array is stored itself, not a copy, so changing its elements after the
            // key is built changes what the key matches.
            m_classpath = classpath;
        }

        /**
         * Identifies a complete match.
         *
         * @param key A ClassLoaderKey for which a matching factory/entry
         * resource list is to be found.
         */
        public boolean isExactMatch(ClassLoaderKey key)
        {
            return match(key, false);
        }

        /**
         * Identifies a subset-match.
         *
         * @param key A ClassLoaderKey for which a matching factory/entry
         * resource list is to be found.
         */
        public boolean contains(ClassLoaderKey key)
        {
            return match(key, true);
        }

        /**
         * Parents match when both are null or when this key's parent equals the other one; a null
         * parent never matches a non-null one.
         */
        protected boolean matchParent(ClassLoaderKey key)
        {
            return ((m_parent != null && m_parent.equals(key.m_parent)) ||
                (m_parent == null && key.m_parent == null));
        }

        /**
         * With supersetMatch false the classpaths must have the same length; with true, this key
         * need only hold every resource of the other key. Each resource of the other key consumes
         * one equal resource from a working copy of this classpath, so duplicates must be matched
         * by duplicates. Example: this [A, B, C] against other [C, A] passes contains but not
         * isExactMatch; [A, B] against [B, A] passes both.
         */
        protected boolean match(
            ClassLoaderKey key,
            boolean supersetMatch)
        {
            boolean ret = true;
            if (!(matchParent(key) &&
                  (supersetMatch == true || key.m_classpath.length == m_classpath.length)))
            {
                ret = false;
            }
            else
            {
                // A working copy, so matched entries can be removed without touching m_classpath.
                Vector theseResources = new Vector();
                for (int i=0; i<m_classpath.length; i++)
                {
                    theseResources.add(m_classpath[i]);
                }
                boolean foundMatch = false;
                for (int i=0; i<key.m_classpath.length; i++)
                {
                    foundMatch = false;
                    Resource otherResource = key.m_classpath[i];
                    for (Iterator iter=theseResources.iterator(); iter.hasNext(); )
                    {
                        Resource thisResource = (Resource)iter.next();
                        if (otherResource.getID().equals(thisResource.getID()) &&
                            otherResource.getSignature().equals(thisResource.getSignature()))
                        {
                            // Once matched, we won't need it again.
                            foundMatch = true;
                            iter.remove();
                            break;
                        }
                    }

                    // Stop at the first resource of the other key that has no counterpart;
                    // foundMatch is then false and becomes the result.
                    if (foundMatch == false)
                    {
                        break;
                    }
                }

                // When the other key's classpath is empty the loop never runs and foundMatch keeps
                // its initial false, so the keys do not match even when both classpaths are empty.
                ret = foundMatch;
            }

            if (Log.logging)
            {
                Log.write(Log.DEBUG, "ClassLoaderKey.match is returning " + ret,  
                          "deployer-classloader");
            }

            return ret;
        }
    }

    /**
     * Holds CacheElement entries in insertion order. The lookup returns the first match, so an
     * older loader wins over a newer one that also matches.
     */
    protected final Vector m_cache = new Vector();

    public DefaultClassLoaderFactory()
    {
        super();
    }

    /*
     * @see com.caltalix.starteam.deployer.ClassLoaderFactory#getClassLoader(java.lang.ClassLoader, java.lang.String, com.caltalix.starteam.deployer.ResourceLocator)
     */
    public ClassLoader getClassLoader(
        ClassLoader parent,
        String runContextName,
        ResourceLocator locator)
        throws IOException, MisconfigurationException
    {
        throw new Error("not implemented");
    }
    
    /*
     * @see com.caltalix.starteam.deployer.ClassLoaderFactory#getClassLoader(java.lang.ClassLoader, com.caltalix.starteam.deployer.Resource[], com.caltalix.starteam.deployer.ResourceLocator, int, int)
     */
    public ClassLoader getClassLoader(
        ClassLoader parent,
        Resource[] classpath,
        ResourceLocator locator,
        int autoLoadBehavior,
        int cachePolicy)
        throws IOException, MisconfigurationException
    {
        // cachePolicy 1 reuses a cached loader only on an exact key match, and 2 reuses one whose
        // classpath includes every requested resource. Policy 0 neither looks up nor caches. Any
        // other non-zero value logs a warning for each live entry, never matches, and still caches
        // the new loader.
        ClassLoader ret = null;

        if (cachePolicy != 0)
        {
            // First, try and re-use an existing ClassLoader.
            ClassLoaderKey key = new ClassLoaderKey(parent, classpath);
            // An explicit Iterator lets collected and failing entries be removed during the scan
            // itself.
            Iterator iter = m_cache.iterator();
            while (iter.hasNext())
            {
                CacheElement elem = (CacheElement)iter.next();
                ClassLoader l = elem.getClassLoader();

                // Clear out collected stale entries
                if (l == null)
                {
                    iter.remove();
                }
                else
                {
                    try
                    {
                        if (cachePolicy == 1)
                        {
                            if (elem.getKey().isExactMatch(key))
                            {
                                ret = l;
                                break;
                            }
                        }
                        else if (cachePolicy == 2)
                        {
                            // The cached key must contain the requested one, so a loader built
                            // over more jars than were asked for can be returned.
                            if (elem.getKey().contains(key))
                            {
                                ret = l;
                                break;
                            }
                        }
                        else
                        {
                            ret = null;
                            if (Log.logging)
                            {
                                Log.write(Log.WARNING, "getClassLoader called with " +
                                          "unknown cache policy (" + cachePolicy + ")",
                                          "deployer-classloader");
                            }
                        }
                    }
                    catch (IllegalStateException e)
                    {
                        // The entry is in an invalid state; drop it.
                        iter.remove();
                    }
                }
            }
        }

        // Reached on a cache miss, or always with policy 0.
        if (ret == null)
        {
            /*
             * We must turn the Resource objects into File-named URLs so that
             * the Classloader will recognize them.
             */
            File[] jars = new File[classpath.length];
            for (int i=0; i<classpath.length; i++)
            {
                Resource r = classpath[i];
                // Every classpath resource must have a file on disk. The first one that has none
                // aborts with MisconfigurationException before any loader is made.
                jars[i] = r.getFile();
                if (jars[i] == null)
                {
                    throw new MisconfigurationException(r + " could not be " +
                                                        "represented " +
                                                        "in the file system.");
                }
            }

            HashMap accumulator = new HashMap();

            // autoLoadBehavior 1 or 2 follows manifest Class-Path entries; other values use only
            // the given jars. One accumulator is shared across all top-level jars, so each
            // dependency name is resolved once.
            if (autoLoadBehavior == 1 ||
                autoLoadBehavior == 2)
            {
                for (int i=0; i<jars.length; i++)
                {
                    this.getDependentJars(jars[i], locator, autoLoadBehavior, accumulator);
                }
            }

            String jarNames = "";
            // The given jars come first, in classpath order, so the URLClassLoader searches them
            // before dependencies. Dependencies follow in HashMap iteration order, which is not
            // their manifest order. Example: two given jars and three found dependencies give five
            // URLs, with the dependencies at indices 2 to 4.
            URL[] urls = new URL[jars.length + accumulator.size()];
            for (int i=0; i<jars.length; i++)
            {
                urls[i] = jars[i].toURL();
                jarNames += urls[i] + ", ";
            }

            Iterator iter = accumulator.entrySet().iterator();
            int pos = jars.length;
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                File file = (File)entry.getValue();
                urls[pos] = file.toURL();
                jarNames += urls[pos] + ", ";
                pos++;
            }

            ret = new URLClassLoader(urls, parent);

            if (Log.logging)
            {
                Log.write(Log.DEBUG, "Created ClassLoader from " + jarNames, "deployer-classloader");
            }

            // The key uses the caller's parent and classpath, not the expanded URL list, so later
            // lookups compare against what callers pass in.
            if (cachePolicy != 0)
            {
                m_cache.add(new CacheElement(
                    new ClassLoaderKey(parent, classpath),
                    ret));
            }
        }
        
        return ret;
    }

    /**
     * Scans a jar file for dependencies listed in manifest Class-Path, and
     * recurses until the there are no more resolvable dependencies.
     * 
     * @param jar A JAR file whose dependencies are required
     * @param locator A ResourceLocator to locate the dependencies
     * @param autoLoadBehavior When 2, a dependency that cannot be found
     *   causes a MisconfigurationException; otherwise it is only logged.
     * @param accumulator A Map of Class-Path element to file, to which all
     *   jars found will be added. This operates as both a cache and a
     *   collection to avoid recursion, and buildup of duplicate entries. 
     */
    protected void getDependentJars(
        File jar,
        ResourceLocator locator,
        int autoLoadBehavior,
        Map accumulator)
        throws IOException, MisconfigurationException
    {
        // The manifest is read into memory, so the jar can be closed in finally before its
        // attributes are used. The jar is closed even if reading fails.
        JarFile jarFile = new JarFile(jar);
        Manifest manifest;
        try
        {
            manifest = jarFile.getManifest();
        }
        finally
        {
            jarFile.close();
        }
        // Will be null if no manifest exists
        if (manifest != null)
        {
            String classPath = manifest.
                getMainAttributes().
                getValue(Attributes.Name.CLASS_PATH);
            // Null when the manifest has no Class-Path entry.
            if (classPath != null)
            {
                // StringTokenizer splits on whitespace, matching the space-separated Class-Path
                // format. Each token is looked up by name through the locator.
                for (StringTokenizer tok=new StringTokenizer(classPath);
                     tok.hasMoreTokens() ;)
                {
                    String element = tok.nextToken();
                    // Names already in the accumulator are skipped. This stops cycles, such as
                    // a.jar listing b.jar and b.jar listing a.jar, from recursing without end.
                    if (!accumulator.containsKey(element))
                    {
                        Resource r = locator.getResource(element);
                        File additionalCached = null;
                        if (r != null)
                        {
                            additionalCached = r.getFile();

                            // A located resource with no file fails whatever autoLoadBehavior is;
                            // only a resource that cannot be located at all depends on that
                            // setting.
                            if (additionalCached == null)
                            {
                                throw new MisconfigurationException(r +
                                                                    " could not be " +
                                                                    "represented " +
                                                                    "in the file system.");
                            }
                        }

                        if (additionalCached != null)
                        {
                            // The entry is added before recursing, so a dependency that names
                            // itself or an ancestor finds it already present.
                            accumulator.put(element, additionalCached);
                            getDependentJars(
                                additionalCached,
                                locator,
                                autoLoadBehavior,
                                accumulator);
                        }
                        // Could not find.
                        else if (autoLoadBehavior == 2)
                        {
                            if (Log.logging)
                            {
                                Log.write(Log.ERROR, 
                                          "Failed to find dependent jar: " + element,
                                          "deployer");
                            }
                            throw new MisconfigurationException("Failed to find dependent jar: " +
                                                                element);
                        }
                        else
                        {
                            if (Log.logging)
                            {
                                Log.write(Log.WARNING,
                                          "Failed to find dependent jar: " + element, "deployer");
                            }
                        }// autoLoadBehavior
                    } // already loaded
                }
            } // classPath
        } // manifest
    }
    
}
