/*
 * Creates a service object from a descriptor named after the service. It finds
 * "<name>.service.xml" through the resource locator or, failing that, the parent class loader,
 * then reads the run context's jar names and class name and instantiates that class. The jars are
 * resolved through the same locator and handed to the ClassLoaderFactory; when none resolve, the
 * parent loader is used directly. Returns null when no descriptor is found.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.ClassLoaderFactory;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ServiceLocator;
import com.caltalix.util.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 
 *
 * TODO: To which ResourceLocator does this ServiceLocator refer?  Does it matter?  If so, then
 * how do we avoid the use of nasty hiding tricks?
 */
public class DefaultServiceLocator
    implements ServiceLocator
{
    protected ResourceLocator m_locator;
    protected ClassLoaderFactory m_classLoaderFactory;
    
    public DefaultServiceLocator(ResourceLocator locator, ClassLoaderFactory loaderFactory)
    {
        super();
        m_locator = locator;
        m_classLoaderFactory = loaderFactory;
    }
    /*
     * @see com.caltalix.starteam.deployer.ServiceLocator#getService(java.lang.ClassLoader, java.lang.String)
     */
    public Object getService(ClassLoader parent, String name)
        throws IOException, MisconfigurationException
    {
        if (Log.logging)
        {
            Log.write(Log.DEBUG, "Fetching service descriptor: " + name, "deployer-service");
        }
        Resource r = m_locator.getResource(name + ".service.xml");
        if (Log.logging)
        {
            Log.write(Log.DEBUG, "Found: " + r, "deployer-service");
        }
        InputStream in;
        // The locator is tried first, so a descriptor on the search path takes precedence over one
        // the parent loader could supply. parent must not be null when the locator has no
        // descriptor.
        if (r != null)
        {
            in = r.getInputStream();
        }
        else
        {
            URL url = parent.getResource(name + ".service.xml");
            if (url != null)
            {
                in = url.openStream();
            }
            else
            {
                in = null;
            }
        }

        Object ret;
        if (in != null)
        {
            ServiceDescriptor sd = ServiceDescriptor.load(in);
            String[] jars = sd.getRunContext().getJarNames();
            ArrayList tmp = new ArrayList();
            for (int i=0; i<jars.length; i++)
            {
                // Jar names the locator cannot find are dropped, logged only as null, so the
                // service is loaded with whatever jars exist.
                Resource res = m_locator.getResource(jars[i]);
                if (res != null)
                {
                    tmp.add(res);
                }

                if (Log.logging)
                {
                    Log.write(Log.DEBUG, "Using resource: " + res, "deployer-service");
                }
            }

            Resource[] paths = (Resource[])tmp.toArray(new Resource[0]);

            ClassLoader loader;
            if (paths.length == 0) // Load from the parent only
            {
                loader = parent;
            }
            else
            {
                // autoLoadBehavior 1 follows manifest Class-Path entries but only logs missing
                // dependents. Cache policy 0 builds a fresh loader on every call, so no two calls
                // share one. Example: jars [a.jar, b.jar], both found, give a new URLClassLoader
                // over them plus their dependencies.
                loader = m_classLoaderFactory.getClassLoader(parent, paths, m_locator, 1, 0);
            }

            try
            {
                try
                {
                    Object o = null;
                    // newInstance needs an accessible no-argument constructor. The reflection
                    // failures caught below are wrapped in MisconfigurationException.
                    o = loader.loadClass(sd.getRunContext().getClassName()).newInstance();
                    ret = o;
                    if (Log.logging)
                    {
                        Log.write(Log.DEBUG, "Loaded " + sd.getRunContext().getClassName() + " in " + this.toString(), "deployer-service");
                    }
                }
                catch (IllegalAccessException e)
                {
                    throw new MisconfigurationException(e);
                }
                catch (InstantiationException e)
                {
                    throw new MisconfigurationException(e);
                }
                catch (ClassNotFoundException e)
                {
                    throw new MisconfigurationException(e);
                }
                catch (NoClassDefFoundError e)
                {
                    throw new MisconfigurationException(e);
                }
            }
            catch (MisconfigurationException e)
            {
                // Both the wrapped failures and any runtime exception are logged with the class
                // name and loader, then rethrown unchanged.
                if (Log.logging)
                {
                    Log.write(Log.ERROR, "Misconfiguration: " + e +
                                  " trying to "+
                                  "load " + sd.getRunContext().getClassName() + " in " + this.toString() +
                                  " using " + loader,
                              "deployer-service");
                }
                throw e;
            }
            catch (RuntimeException e)
            {
                if (Log.logging)
                {
                    Log.write(Log.ERROR, "Encountered " + e.toString() +
                                  "trying to "+
                                  "load " + sd.getRunContext().getClassName() + " in " + this.toString() +
                                  " using " + loader,
                              "deployer-service");
                }
                throw e;
            }
        }
        else
        {
            ret = null;
        }
        return ret;
    }

}
