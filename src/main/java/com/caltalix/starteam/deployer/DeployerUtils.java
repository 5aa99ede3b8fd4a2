package com.caltalix.starteam.deployer;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.deployer.standard.DefaultClassLoaderFactory;
import com.caltalix.starteam.deployer.standard.DefaultResourceLocatorFactory;
import com.caltalix.starteam.deployer.standard.DefaultServiceLocatorFactory;
import com.caltalix.starteam.deployer.standard.DefaultStarTeamURLFactoryFactory;
import com.caltalix.util.errorhandling.NestedException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>The <code>DeployerUtils</code> class provides a collection
 * of utility methods that are either useful by themselves, for bootstrapping
 * other utilities, or are needed by other classes defined in this package.</p>
 *
 */
public class DeployerUtils {
    ///////////////////////////////////////////////////////////////////////
    // Class Variables
    ///////////////////////////////////////////////////////////////////////
    /**
     * The <code>File</code> object representing the local base directory
     * of all cache- and properties-related files.
     */
    protected static final File baseCacheDir =
        new File(getBaseCacheDirectoryName());
    /**
     * The <code>ClassLoaderFactory</code> object that will provide
     * classloaders for use by resource locators, service locators,
     * etc.
     */
    protected static final ClassLoaderFactory loaderFactory =
        new DefaultClassLoaderFactory();
    /**
     * The name of the project containing the deployer's runtime
     * deployables, dependency properties, etc.
     */
    protected static final String resourceProjectName =
        System.getProperty("st.deploy.bootstrap.project", "StarFlow Extensions");  //NOI18N
    /**
     * The name of the view in <code>resourceProjectName</code> containing
     * the deployer's runtime deployables, dependency properties, etc.
     */
    protected static final String resourceViewName =
        System.getProperty("st.deploy.bootstrap.view", "StarFlow Extensions");  //NOI18N
    /**
     * The base path to deployer resources within <code>resourceViewName</code>.
     */
    protected static final String resourceFolderPath =
        System.getProperty("st.deploy.bootstrap.folderpath", "Projects");  //NOI18N
    /**
     * The <code>ResourceLocatorFactory</code> object that will provide
     * resource locators.  <code>ResourceLocator</code>s are used principally
     * for locating and providing access to resources without requiring
     * the concept of a classpath.
     */
    protected static final ResourceLocatorFactory resourceLocatorFactory =
        new DefaultResourceLocatorFactory();
    /**
     * The <code>ServiceLocatorFactory</code> object that will provide
     * service locators.  <code>ServiceLocator</code>s are used principally
     * for loading and accessing service objects, i.e. objects that
     * implement service (translation = deployable work unit) classes.
     */
    protected static final ServiceLocatorFactory serviceLocatorFactory =
        new DefaultServiceLocatorFactory();
    

    ///////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////
    
    /**
     * Factory method to create a new <code>StarTeamResourceCache</code>
     * instance.
     *
     * @return The new <code>StarTeamResourceCache</code> instance.
     */
    public static StarTeamResourceCache createStarTeamResourceCache() {
        // Every call returns a new cache, but all of them share baseCacheDir. That value is
        // computed once when this class is initialized, so later changes to the cache system
        // properties have no effect.
        return new DefaultStarTeamResourceCache(baseCacheDir);
    }

    /**
     * Factory method to create a new <code>StarTeamURLFactory</code>
     * instance.
     *
     * @param resourceCache The <code>StarTeamResourceCache</code> instance
     * to be used with the new <code>StarTeamURLFactory</code> instance.
     * @return The new <code>StarTeamURLFactory</code> instance.
     */
    public static StarTeamURLFactory createStarTeamURLFactory(
            StarTeamResourceCache resourceCache) {
        // A new factory-factory is made on every call and not kept. The concrete type is called
        // directly, so only the checked exceptions its own method declares need handling here.
        return (new DefaultStarTeamURLFactoryFactory()).createStarTeamURLFactory(
            resourceCache);
    }
    
    ///////////////////////////////////////////////////////////////////////
    // Locator/resource/classloader/etc. service providers
    ///////////////////////////////////////////////////////////////////////
    
    /**
     * Obtain the <code>URL</code> of the base folder in
     * the repository where the bundled deployer resources
     * are located (documentation, default configs, image resources,
     * etc.).  This base folder should also contain the product
     * jar file so that it may be loaded by one or more deployer
     * classloaders and then used to locate runtime support files.
     * @param server The <code>Server</code> instance in which
     * the base folder resides.
     * @param urlFactory The <code>StarTeamURLFactory</code>
     * instance used to create the <code>URL</code>.
     * @return The <code>URL</code> instance for
     * the base folder.
     */
    public static URL getBaseResourceFolderURL(Server server,
            StarTeamURLFactory urlFactory) {
        // With the default properties the path is "/StarFlow Extensions/StarFlow
        // Extensions/Projects/". The trailing slash makes it a folder path rather than a file
        // path. The three names come from system properties read once at class initialization.
        try {
            return urlFactory.createURL(server, "/" + resourceProjectName +
                "/" + resourceViewName + "/" + resourceFolderPath + "/");
        }
        catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so its catch must come before
            // the IOException one. Both are rethrown as unchecked NestedException, so callers
            // never get a checked exception from this method.
            throw new NestedException(e);
        }
        catch (IOException e) {
            throw new NestedException(e);
        }
    }
    
    /**
     * Construct the search path that will be used to locate resources used
     * by the deployer framework.  This path should contain
     * all entries necessary for the deployer to locate all of the items
     * bundled with the deployer as well as those needed for the framework
     * to provide its own "meta" information to users or developers (e.g.
     * Javadocs, THG HTML docs, sample project archives, and so on).
     * @param server The <code>Server</code> instance to which the
     * deployer is currently connected.
     * @param urlFactory The <code>StarTeamURLFactory</code> to be used
     * for any <code>URL</code> instances created as part of this operation.
     * @return A new <code>SearchPathElement[]</code> instance containing
     * the deployer resource search path.
     * @throws MalformedURLException If there is a problem creating one
     * or more <code>URL</code> instances.
     */
    public static SearchPathElement[] createSearchPath(Server server,
            StarTeamURLFactory urlFactory) throws MalformedURLException {
        URL url = getBaseResourceFolderURL(server, urlFactory);
        URL[] additionalPaths = null;
        try {
            // This property is read on each call, unlike the bootstrap project, view and folder
            // names, so it may change between calls. An empty value yields no additional paths.
            additionalPaths = parseAdditionalPaths(
                System.getProperty("st.deploy.additionalresourcepaths", ""),  //NOI18N
                urlFactory);
        }
        catch (IOException e) {
            // Any IOException, MalformedURLException included, is rethrown wrapped in an unchecked
            // NestedException.
            throw new NestedException(e);
        }
        // The base folder is always element 0 and the additional paths follow in the order given;
        // for example "a;b" gives three elements.
        SearchPathElement[] path = new SearchPathElement[1 + additionalPaths.length];
        // Every element, the base folder included, is searched case-insensitively.
        path[0] = new SearchPathElement(url, false);
        for (int i = 0; i < additionalPaths.length; i++) {
            path[i + 1] = new SearchPathElement(additionalPaths[i], false);
        }
        return path;
    }
    
    /**
     * <p>Factory method for the <code>ClassLoaderFactory</code>
     * instance. Used to avoid instantiation of a new
     * <code>ClassLoaderFactory</code> each time one is needed.</p>
     * 
     * @return The shared <code>ClassLoaderFactory</code> instance.
     */
    public static ClassLoaderFactory getClassLoaderFactory() {
        // The same instance, created at class initialization, is returned on every call and is
        // shared by every service locator created here.
        return loaderFactory;
    }
    
    /**
     * Access method for the <code>ResourceLocatorFactory</code>
     * instance.
     *
     * @return The <code>ResourceLocatorFactory</code> instance.
     */
    public static ResourceLocatorFactory getResourceLocatorFactory() {
        return resourceLocatorFactory;
    }

    /**
     * Factory method to construct a new <code>ResourceLocator</code> instances.
     * @param server The <code>Server</code> instance to which
     * the deployer is currently connected.
     * @param urlFactory The <code>StarTeamURLFactory</code> to be used
     * for creating any <code>URL</code> instances that are needed as part
     * of this operation.
     * @return The new <code>ResourceLocator</code> instance.
     * @throws MisconfigurationException if at least one important
     * component (i.e., the resource or service locator objects) could not
     * be configured properly to provide the services required to load
     * supporting classes, resources, and services, and the load and lookup
     * each requires.
     * @throws IOException if there is a problem reading the resource
     * name descriptors or the configuration properties used to configure
     * the locator.
     */
    public static ResourceLocator createResourceLocator(Server server,
            StarTeamURLFactory urlFactory) throws
            MisconfigurationException, IOException {
        // Each locator gets a freshly built search path, so the additional-path property in effect
        // at this call applies.
        return resourceLocatorFactory.createResourceLocator(
            createSearchPath(server, urlFactory));
    }
    
    /**
     * Accessor for the <code>ServiceLocatorFactory</code> instance.
     *
     * @return The <code>ServiceLocatorFactory</code> instance.
     */
    public static ServiceLocatorFactory getServiceLocatorFactory() {
        return serviceLocatorFactory;
    }

    /**
     * Factory method to construct a new <code>ServiceLocator</code> instance.
     * @param server The <code>Server</code> instance to which
     * the deployer is currently connected.
     * @param urlFactory The <code>StarTeamURLFactory</code> to be used
     * for creating any <code>URL</code> instances that are needed as part
     * of this operation.
     * @return The new <code>ServiceLocator</code> instance.
     * @throws MisconfigurationException if at least one important
     * component (i.e., the resource or service locator objects) could not
     * be configured properly to provide the services required to load
     * supporting classes, resources, and services, and the load and lookup
     * each requires.
     * @throws IOException if there is a problem reading the resources
     * used to configure the locators.
     */
    public static ServiceLocator createServiceLocator(Server server,
            StarTeamURLFactory urlFactory)
            throws MisconfigurationException, IOException {
        // The service locator is given a new resource locator but the shared classloader factory.
        return serviceLocatorFactory.createServiceLocator(
            createResourceLocator(server, urlFactory), loaderFactory);
    }

    ///////////////////////////////////////////////////////////////////////
    // Utilities
    ///////////////////////////////////////////////////////////////////////

    /**
     * Parse a string containing additional <code>URL</code> paths.  These
     * paths are used during resource searches to enable a user or developer
     * to specify additional locations in which to search for resource
     * properties, etc., that the deployer framework uses.
     * @param paths The <code>String</code> containing the string
     * representations of the paths, separated by a semicolon (<code>;</code>
     * delimiter).
     * @param urlFactory The <code>StarTeamURLFactory</code> used to create
     * the <code>URL</code> instances.
     * @return an array of the additional paths.
     * @see #createSearchPath
     * @throws MalformedURLException If there is a problem constructing the
     * <code>URL</code> instances from the text descriptions.
     * @throws IOException If there is a problem accessing resource metadata
     * needed to create a <code>URL</code>.
     */
    protected static URL[] parseAdditionalPaths(
            String paths, StarTeamURLFactory urlFactory)
            throws MalformedURLException, IOException {
        // StringTokenizer skips empty tokens, so "a;;b;" yields two URLs and an empty string
        // yields an empty array. Tokens are not trimmed, so spaces around a ";" stay part of the
        // path.
        StringTokenizer tok = new StringTokenizer(paths, ";");  //NOI18N
        Vector v = new Vector();
        while (tok.hasMoreTokens()) {
            // The first token that fails aborts the whole parse; no partial array is returned.
            URL url = urlFactory.createURL(tok.nextToken());
            v.add(url);
        }
        URL[] ret = new URL[v.size()];
        v.copyInto(ret);
        return ret;
    }
    
    /**
     * Get the default location where client-side static resources are to
     * be cached.  This location may be overridden from the command line
     * (<code>-Dst.deploy.bootstrap.cache=whatever</code> where <code>whatever</code> is
     * the desired directory).  By default this directory will be set to
     * the value of the <code>user.home</code> property plus the
     * <code>.caltalix</code> subdirectory and a local cache
     * directory named <code>.deployer-cache</code>.
     * @return The default (or overridden) cache directory, ending with
     * the file separator.
     */
    protected static String getBaseCacheDirectoryName() {
        //the cache lives below the user.home directory by default
        String userHomeProperty = System.getProperty("user.home");  //NOI18N
        // This runs from the static initializer of baseCacheDir, so this exception surfaces as an
        // ExceptionInInitializerError the first time the class is used. The check applies even
        // when st.deploy.bootstrap.cache is set.
        if (userHomeProperty == null) {
            throw new RuntimeException(
                "Cannot determine the location of the user's home/personal directory from the user.home system property.  Try setting the property by passing -Duser.home=path-to-home-dir on the command line to Java, or by whatever mechanism is appropriate for your runtime environment.");  //NOI18N
        }
        
        String bootstrapDotCaltalixSubdirProperty =
            System.getProperty("st.deploy.dotstarbase.dir", ".caltalix");  //NOI18N
        String bootstrapCacheSubdirProperty =
            System.getProperty("st.deploy.bootstrap.subdir", ".deployer-cache");  //NOI18N
        // For example, with user.home "/home/u" and "/" as separator, the default is
        // "/home/u/.caltalix/.deployer-cache".
        String defaultCacheDir = userHomeProperty + File.separator +
            bootstrapDotCaltalixSubdirProperty + File.separator +
            bootstrapCacheSubdirProperty;
        // When set, this property replaces the whole path, and the dot-caltalix and subdir
        // properties are then ignored.
        String cacheDir =
            System.getProperty("st.deploy.bootstrap.cache", defaultCacheDir);  //NOI18N
        String ret;
        // A separator is appended only when missing, so "/tmp/c" becomes "/tmp/c/" and "/tmp/c/"
        // is unchanged.
        if (!cacheDir.endsWith(File.separator)) {
            ret = cacheDir + File.separator;
        }
        else {
            ret = cacheDir;
        }
        return ret;
    }
    
    /**
     * Private no-arg constructor prevents instantiation of this class.
     */
    private DeployerUtils() {
    }
}
