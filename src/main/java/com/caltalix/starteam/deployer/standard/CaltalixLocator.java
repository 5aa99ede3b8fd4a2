/*
 * Resolves deployable resources kept in a StarTeam repository through StarTeam URLs. The
 * constructor builds one base URL of the form project/view/root and checks that its folder can be
 * read, and every later lookup is made relative to that URL. Each resource request builds a new
 * search path of up to three elements (the view folder, the project folder, then the base itself)
 * and passes it to a DefaultResourceLocator. locateResourceInStarTeam walks the same three levels
 * directly over Folder objects. getViewShadowingCachingLocator wraps the protected lookups in a
 * ResourceLocator that is bound to one project name, view name and case setting.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamFinder;
import com.caltalix.starteam.deployer.Attribute;
import com.caltalix.starteam.deployer.DeployerBootstrap;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.SearchPathElement;
import com.caltalix.starteam.deployer.StarTeamURLFactory;
import com.caltalix.util.errorhandling.NestedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * A utility class that talks StarTeam File URLs.
 */
public class CaltalixLocator
{
    protected File m_cacheRoot;
    /**
     * Built from a path that ends in "/" and fixed at construction. The folder returned by
     * getStarTeamRoot and the relative view and project URLs in getResourceLocator all come from
     * it.
     */
    protected final URL m_baseURL;

    /**
     * Joins ResourceLocator and ManuallyRefreshable into one type so the anonymous class in
     * getViewShadowingCachingLocator can implement both at once.
     */
    private interface ManuallyRefreshableResourceLocator
        extends ResourceLocator, ManuallyRefreshable
    {
    }    

    /**
     * Needs a non-empty project name and a non-null resourceRoot; a null view name becomes the
     * project name. For example, project "Apps", view null and root "/config" give the path
     * "Apps/Apps/config/". Construction fails at once if that folder cannot be fetched, so a
     * finished instance always had a readable base folder when it was built.
     */
    public CaltalixLocator(Server s, String resourceProjectName,
                           String resourceViewName, String resourceRoot)
    {
        // Rejects a null or empty project name before any server work is done.
        if (resourceProjectName == null || "".equals(resourceProjectName))
        {
            throw new IllegalArgumentException(
                    "Must specify the name of the Project that contains the resources you wish to deploy");
        }

        DeployerBootstrap boot = null;
        try
        {
            // The bootstrap supplies the URL factory. A MisconfigurationException is rethrown
            // unchecked as a NestedException that names the requested path.
            boot = DeployerBootstrap.getOrCreateAndCacheBootstrap(s, null, false);
        }
        catch (MisconfigurationException me)
        {
            throw new NestedException(
                    "Unexpected problem creating Locator in CaltalixLocator.  " + resourceProjectName + "/" +
                    resourceViewName + "/" + resourceRoot + "."
                    , me);
        }
        StarTeamURLFactory stURLFactory = boot.getStarTeamURLFactory();

        // Sanitize the resourceRoot value to remove any requirement about
        // leading or trailling "/" characters.
        resourceRoot = (resourceRoot.startsWith("/")
                ? resourceRoot.substring("/".length())
                : resourceRoot);
        // Only one leading "/" is removed and one trailing "/" is added, so "/config", "config"
        // and "config/" all become "config/". This lets the root act as a directory-style suffix
        // of the base URL, so later relative URLs resolve under it.
        resourceRoot = (!resourceRoot.endsWith("/")
                ? resourceRoot + "/"
                : resourceRoot);


        // Construct the baseURL so we're ready to help in searches.
        try
        {
            // When no view is given, the project name is used as the view name, so the base path
            // always has three segments.
            resourceViewName = (resourceViewName != null
                                ? resourceViewName
                                : resourceProjectName);
            m_baseURL =
                stURLFactory.createURL(s, resourceProjectName + "/" + resourceViewName + "/" + resourceRoot);

            // Try and access the source Folder URL - fail if it doesn't exist.
            Folder f = (Folder) m_baseURL.getContent(new Class[]{Folder.class});
            // getContent is asked for a Folder. A null result means the path names no folder, and
            // the constructor throws rather than keep an unusable base URL; I/O failures are
            // wrapped below.
            if (f == null)
                {
                    throw new RuntimeException(resourceRoot + " folder not found in " + resourceProjectName + "/" +
                                           resourceViewName);
                }
        }
        catch (java.net.MalformedURLException urle)
        {
            throw new NestedException(
                    "Unexpected problem creating base URL in CaltalixLocator.  " + resourceProjectName + "/" +
                    resourceViewName + "/" + resourceRoot + "."
                    , urle);
        }
        catch (java.io.IOException ioe)
        {
            throw new NestedException(
                    "Problem creating base URL in CaltalixLocator.  " + resourceProjectName + "/" +
                    resourceViewName + "/" + resourceRoot + "."
                    , ioe);
        }
    }

    /**
     * Fetches the base folder again through m_baseURL on every call instead of keeping it. An
     * IOException is rethrown unchecked as a NestedException.
     */
    public Folder getStarTeamRoot()
    {
        try
        {
            return (Folder) m_baseURL.getContent(new Class[]{Folder.class});
        }
        catch (java.io.IOException ioe)
        {
            throw new NestedException(
                    "Unexpected problem accessing URL content in CaltalixLocator.  " +
                    m_baseURL
                    , ioe);
        }
    }

    public File getCacheRoot()
    {
        return m_cacheRoot;
    }

    /**
     * The returned locator keeps only the three arguments. Each of its methods calls the protected
     * lookups of this instance, and those lookups build a new search path from m_baseURL on every
     * call.
     */
    public ResourceLocator getViewShadowingCachingLocator(final String resourceProjectName,
                                                          final String resourceViewName,
                                                          final boolean performCaseSensitiveSearches)
    {
        return new ManuallyRefreshableResourceLocator()
        {
            public Resource getResource(String resourceName)
                throws IOException
            {
                return CaltalixLocator.this.getResourceImpl(resourceProjectName, resourceViewName, resourceName,
                                   performCaseSensitiveSearches);
            }

            public Resource[] getResources(String pattern)
                throws IOException
            {
                return CaltalixLocator.this.getResources(resourceProjectName, resourceViewName, pattern,
                                    performCaseSensitiveSearches);
            }

            public Resource[] getResources(Attribute[] attributes)
                throws IOException
            {
                return CaltalixLocator.this.getResources(resourceProjectName, resourceViewName, attributes,
                                    performCaseSensitiveSearches);
            }

            public String[] getResourceNames(String pattern)
                throws IOException
            {
                return CaltalixLocator.this.getResourceNames(resourceProjectName, resourceViewName, pattern,
                                        performCaseSensitiveSearches);
            }

            public String[] getResourceNames(Attribute[] attributes)
                throws IOException
            {
                return CaltalixLocator.this.getResourceNames(resourceProjectName, resourceViewName, attributes,
                                        performCaseSensitiveSearches);
            }

            // The refresh goes to a locator built on the spot from the same arguments, and only if
            // that locator implements ManuallyRefreshable; otherwise the call does nothing.
            public void triggerRefresh(long preferredStaleDate)
            {
                ResourceLocator r =
                    CaltalixLocator.this.getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches);
                if (r instanceof ManuallyRefreshable)
                {
                    ((ManuallyRefreshable) r).triggerRefresh(preferredStaleDate);
                }
            }

        };
    }

    /**
     * Returns the File of the resource that was found, or null when no element of the search path
     * yields it.
     */
    protected File getResource(String resourceProjectName, String resourceViewName,
                               String resourceName, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        Resource resource = getResourceImpl(resourceProjectName, resourceViewName, resourceName,
                                        performCaseSensitiveSearches);
        return (resource != null ? resource.getFile() : null);
    }

    /**
     * Makes the same lookup as getResource but opens the resource's InputStream instead, and gives
     * null when the resource is not found.
     */
    protected InputStream getResourceAsStream(String resourceProjectName, String resourceViewName,
                                              String resourceName, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        Resource resource = getResourceImpl(resourceProjectName, resourceViewName, resourceName,
                                        performCaseSensitiveSearches);
        return (resource != null ? resource.getInputStream() : null);
    }

    /**
     * Builds the search path in the order view folder, project folder, base folder. A null or
     * empty view name or project name drops its element, so the array holds one to three entries.
     * The view and project URLs are resolved against m_baseURL; for example, project "Apps" and
     * view "Dev" give "Apps/Dev/", then "Apps/", then the base itself.
     */
    protected ResourceLocator getResourceLocator(String resourceProjectName, String resourceViewName,
                                                 boolean performCaseSensitiveSearches)
    {
        Vector v = new Vector();

        try
        {
            // View
            if (resourceViewName == null || "".equals(resourceViewName))
            {
                // no-op - skip view.
            }
            else
            {
                v.add(new SearchPathElement(
                    new URL(m_baseURL, resourceProjectName + "/" + resourceViewName + "/")
                    , performCaseSensitiveSearches));
            }
        }
        catch (java.net.MalformedURLException urle)
        {
            // A view URL that cannot be formed is rethrown unchecked, with the base URL and the
            // relative part in the message.
            throw new NestedException(
                    "Unexpected problem creating view URL in CaltalixLocator.  " +
                    m_baseURL + " + " + resourceProjectName + "/" + resourceViewName + "/ : " + urle
                    , urle);
        }

        try
        {
            // Project
            if (resourceProjectName == null || "".equals(resourceProjectName))
            {
                // no-op - skip project.
            }
            else
            {
                v.add(new SearchPathElement(
                    new URL(m_baseURL, resourceProjectName + "/")
                    , performCaseSensitiveSearches));
            }
        }
        catch (java.net.MalformedURLException urle)
        {
            // Project URL failures are wrapped in the same way as view URL failures.
            throw new NestedException(
                    "Unexpected problem creating project URL in CaltalixLocator.  " +
                    m_baseURL + " + " + resourceProjectName + "/"
                    , urle);
        }

        // Base
        v.add(new SearchPathElement(
            m_baseURL
            , performCaseSensitiveSearches));

        // Build the SearchPath Array
        SearchPathElement[] path = new SearchPathElement[v.size()];
        // The Vector is copied into a typed array because DefaultResourceLocator takes a
        // SearchPathElement[] whose order is the order built above.
        v.copyInto(path);

        // The locator is discarded after one query by every caller in this class.
        return (ResourceLocator) new DefaultResourceLocator(path);
    }

    /**
     * The single-resource lookup shared by getResource, getResourceAsStream and the wrapper's
     * getResource; a null result means the resource was not found.
     */
    protected Resource getResourceImpl(String resourceProjectName, String resourceViewName,
                                      String resourceName, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        return getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches).
                getResource(resourceName);
    }

    /**
     * This method and the three bulk variants after it follow the same pattern: build a new search
     * path, then make one query on it by pattern or by attributes.
     */
    protected Resource[] getResources(String resourceProjectName, String resourceViewName,
                                      String pattern, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        return getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches).
                getResources(pattern);
    }

    protected Resource[] getResources(String resourceProjectName, String resourceViewName,
                                      Attribute[] attributes, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        return getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches).
                getResources(attributes);
    }

    protected String[] getResourceNames(String resourceProjectName, String resourceViewName,
                                        String pattern, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        return getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches).
                getResourceNames(pattern);
    }

    protected String[] getResourceNames(String resourceProjectName, String resourceViewName,
                                        Attribute[] attributes, boolean performCaseSensitiveSearches)
        throws java.io.IOException
    {
        return getResourceLocator(resourceProjectName, resourceViewName, performCaseSensitiveSearches).
                getResourceNames(attributes);
    }

    /**
     * Walks the same three levels directly over StarTeam folders under getStarTeamRoot: first the
     * folder named project/view, then the project folder, then the root itself. The first file
     * found wins, and null is returned if no level has it. A null view skips the first level and a
     * null project skips the second, but an empty string skips neither level.
     */
    protected com.caltalix.starteam.File locateResourceInStarTeam(
            String resourceProjectName,
            String resourceViewName,
            String resourceName,
            boolean performCaseSensitiveSearches)
        throws IOException
    {
        // Search Path.

        com.caltalix.starteam.File file = null;
        Folder starteamRoot = getStarTeamRoot();

        // Locate the file.
        // // View
        if (resourceViewName != null)
        {
            Folder f = StarTeamFinder.findFolder(starteamRoot, resourceProjectName + "/" + resourceViewName);
            // A missing folder skips this level instead of failing, so the search goes on to the
            // next level.
            if (f != null)
            {
                file = StarTeamFinder.findFile(f, resourceName, performCaseSensitiveSearches);
            }
        }

        // // Project
        if (resourceProjectName != null && file == null)
        {
            Folder f = StarTeamFinder.findFolder(starteamRoot, resourceProjectName);
            if (f != null)
            {
                file = StarTeamFinder.findFile(f, resourceName, performCaseSensitiveSearches);
            }
        }

        // // Base
        if (file == null)
        {
            // The root is searched last, and only when neither the view level nor the project
            // level found the file.
            file = StarTeamFinder.findFile(starteamRoot, resourceName, performCaseSensitiveSearches);
        }

        return file;
    }
}
