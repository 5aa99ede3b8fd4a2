/*
 * Finds files by name across an ordered search path. Each path element is either an sbdeployer
 * URL, resolved to a server Folder, or a file URL, read as a local directory. Every lookup is
 * expressed as a single "name" Attribute whose value is either a String, compared ignoring case,
 * or another object whose equals is tried against each file name. getResource stops at the first
 * path element that yields a match, while getResources and getResourceNames collect from every
 * element. Folders are refreshed lazily: path elements wait in a set shared by all instances until
 * their first folder lookup, and triggerRefresh puts them back.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.deployer.Attribute;
import com.caltalix.starteam.deployer.Resource;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.SearchPathElement;
import com.caltalix.starteam.deployer.StringPattern;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A ResourceLocator implementation with built-in handlers for file and
 * sbdeployer elements.
 * 
 *
 * TODO: It may be useful to extend the ResourceLocator interface to
 * permit the use of remote URLs, in addition to files and sbdeployer URLs.
 */
public class DefaultResourceLocator
    implements ResourceLocator, ManuallyRefreshable
{
    /**
     * Static, so a refresh requested or performed through one locator affects every locator
     * holding an equal path element. All access is synchronized on the set itself.
     */
    protected static final HashSet m_needsRefresh = new HashSet();

    protected SearchPathElement[] m_path;

    /**
     * Registers each path element as needing a refresh, so the first folder lookup through it
     * reloads the folder's file items. The path array is kept as given and must not be null.
     */
    public DefaultResourceLocator(SearchPathElement[] path)
    {
        super();
        m_path = path;
        synchronized (m_needsRefresh)
        {
            for (int i=0; i<path.length; i++)
            {
                SearchPathElement pathElement = path[i];
                if (!m_needsRefresh.contains(pathElement))
                {
                    m_needsRefresh.add(pathElement);    
                }
            }    
        }
    }
    
    /**
     * Wraps the exact name in a one-value Attribute and asks for the first match only. Returns
     * null when no path element has a file of that name, compared ignoring case. Example: with
     * path [dirA, dirB], a file Foo.JAR in dirA is returned for foo.jar and dirB is never read.
     */
    public Resource getResource(final String name)
        throws IOException
    {
        final Attribute attr = new Attribute() {
            public String getID() { return "name"; }
            public Object get(int index)
            {
                if (index != 0)
                {
                    String msg = "" + index + " is not within bounds (0-0)";
                    throw new ArrayIndexOutOfBoundsException(msg);
                }
                return name;
            }
            public int size() { return 1; }
        };
        Resource[] resources = this.getResourcesImpl(attr, true);
        Resource ret;
        if (resources.length > 0)
        {
            ret = resources[0];
        }
        else
        {
            ret = null;
        }
        return ret;
    }

    
    public Resource[] getResources(String pattern)
        throws IOException
    {
        // The pattern object, not a String, becomes the Attribute value, so matching uses its
        // equals with each file name instead of equalsIgnoreCase.
        final StringPattern sp = new StringPattern(pattern, false);
        final Attribute attr = new Attribute() {
            public String getID() { return "name"; }
            public Object get(int index)
            {
                if (index != 0)
                {
                    String msg = "" + index + " is not within bounds (0-0)";
                    throw new ArrayIndexOutOfBoundsException(msg);
                }
                return sp;
            }
            public int size() { return 1; }
        };
        return this.getResources(new Attribute[] { attr });
    }

    public Resource[] getResources(Attribute[] attributes)
        throws IOException
    {
        Resource[] ret;
        // A null or empty attribute list means everything and is turned into the "*" pattern. More
        // than one attribute, or one whose ID is not "name" in any case, yields an empty array
        // rather than an exception.
        if (attributes == null || attributes.length == 0)
        {
            ret = this.getResources("*");
        }
        else if (attributes.length > 1)
        {
            // TODO: Implement or throw ?
            ret = new Resource[0];
        }
        else if (!("name".equalsIgnoreCase(attributes[0].getID())))
        {
            ret = new Resource[0];
        }
        else
        {
            ret = this.getResourcesImpl(attributes[0], false);
        }
        return ret;
    }

    public String[] getResourceNames(String pattern)
        throws IOException
    {
        final StringPattern sp = new StringPattern(pattern, false);
        final Attribute attr = new Attribute() {
            public String getID() { return "name"; }
            public Object get(int index)
            {
                if (index != 0)
                {
                    String msg = "" + index + " is not within bounds (0-0)";
                    throw new ArrayIndexOutOfBoundsException(msg);
                }
                return sp;
            }
            public int size() { return 1; }
        };
        return this.getResourceNames(new Attribute[] { attr });
    }

    public String[] getResourceNames(Attribute[] attributes)
        throws IOException
    {
        String[] ret;
        if (attributes == null || attributes.length == 0)
        {
            ret = this.getResourceNames("*");
        }
        else if (attributes.length > 1)
        {
            // TODO: Implement or throw ?
            ret = new String[0];
        }
        else if (!("name".equalsIgnoreCase(attributes[0].getID())))
        {
            ret = new String[0];
        }
        else
        {
            // Keyed by file name, so a name found in several path elements is returned once. The
            // array follows Hashtable order, not search-path order.
            Hashtable t = new Hashtable();
            for (int i=0; i<m_path.length; i++)
            {
                getResourceNamesImpl(m_path[i], attributes[0], t);
            }
            ret = new String[t.values().size()];
            Iterator iter = t.values().iterator();
            int i = 0;
            while (iter.hasNext())
            {
                ret[i] = (String) iter.next();
                i++;
            }
        }

        return ret;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        String eol = System.getProperty("line.separator");
        // A header with the element count, then one path element per line; a null path is reported
        // as zero elements.
        buff.append(getClass().getName()).append(" (").append(m_path != null ? m_path.length : 0).append(" path elements)").append(eol);
        if (m_path != null)
        {
            for (int i=0; i<m_path.length; i++)
            {
                buff.append(m_path[i]).append(eol);
            }
        }
        return buff.toString();
    }

    /**
     * Results keep search-path order. With stopAtFirstMatch, the loop ends after the first element
     * that contributed anything, and the per-element stop makes that a single resource.
     */
    protected Resource[] getResourcesImpl(Attribute attribute, boolean stopAtFirstMatch)
        throws IOException
    {
        // Unlike the public methods, an unsupported attribute here raises
        // IllegalArgumentException.
        if (!"name".equalsIgnoreCase(attribute.getID()))
        {
            throw new IllegalArgumentException(attribute.getID() + " is not a supported attribute.");
        }

        Vector v = new Vector();
        for (int i=0; i<m_path.length; i++)
        {
            getResourcesImpl(m_path[i], attribute, stopAtFirstMatch, v);
            if (stopAtFirstMatch && v.size() > 0)
            {
                break;
            }
        }

        Resource[] ret = new Resource[v.size()];
        v.copyInto(ret);
        return ret;
    }

    /*
     * TODO: Rewrite this so that we can use the folder cache correctly.  It is
     * of limited usefulness to use getResources(folder) and then apply
     * a pattern.
     */
    protected void getResourcesImpl(SearchPathElement pathElement, Attribute attribute, boolean stopAtFirstMatch, Vector collector)
        throws IOException
    {
        if (!"name".equalsIgnoreCase(attribute.getID()))
        {
            throw new IllegalArgumentException(attribute.getID() + " is not a supported attribute.");
        }
        // An sbdeployer URL yields its Folder through URL.getContent, asking for the Folder class.
        // A null folder skips the refresh and produces no matches.
        if ("sbdeployer".equals(pathElement.getURL().getProtocol()))
        {
            /*
             * TODO: This is dependent upon the Server being connected.  How can
             * we permit the use of a Resource implementation independently of the
             * Server?
             */
            Folder f = (Folder) pathElement.getURL().getContent(new Class[]{ folderClass == null ? folderClass = classForName("com.caltalix.starteam.Folder") : folderClass});

            if (f != null)
            {
                this.refreshIfNeeded(f, pathElement);
            }

            Vector v = findMatchingFilesInFolder(f, attribute, stopAtFirstMatch);
            for (int i=0; i<v.size(); i++)
            {
                // The cast holds because the folder search asks only for items of the server's
                // file type.
                File file = (File)v.elementAt(i);
                // The file name is resolved against the element URL, so that URL needs a trailing
                // slash for the name to be appended instead of replacing its last segment.
                URL url = new URL(pathElement.getURL(), file.getName());
                collector.addElement(new StarTeamFileResource(url, file));
            }
        }
        else if ("file".equals(pathElement.getURL().getProtocol()))
        {
            // URL.getPath does not decode escapes, so the directory path is taken exactly as
            // written in the URL.
            java.io.File dir = new java.io.File(pathElement.getURL().getPath());

            Vector v = findMatchingFilesInDirectory(dir, attribute, stopAtFirstMatch);
            for (int i=0; i<v.size(); i++)
            {
                java.io.File file = (java.io.File)v.elementAt(i);
                URL url = file.toURI().toURL();
                collector.addElement(new FileResource(url, file));
            }
        }
        else
        {
            // Any other protocol stops the lookup with an Error rather than an IOException.
            throw new Error(pathElement.getURL().getProtocol() + " urls not supported");
        }
    }

    /**
     * @throws IOException when there is an I/O error.
     */
    protected void getResourceNamesImpl(SearchPathElement pathElement, Attribute attribute, Hashtable collector)
        throws IOException
    {
        if (!"name".equalsIgnoreCase(attribute.getID()))
        {
            throw new IllegalArgumentException(attribute.getID() + " is not a supported attribute.");
        }

        // Follows the same protocol dispatch as getResourcesImpl but records only names, always
        // scanning every file of the element.
        if ("sbdeployer".equals(pathElement.getURL().getProtocol()))
        {
            /*
             * TODO: This is dependent upon the Server being connected.  How can
             * we permit the use of a Resource implementation independently of the
             * Server ?
             */
            Folder f = (Folder) pathElement.getURL().getContent(new Class[]{ folderClass == null ? folderClass = classForName("com.caltalix.starteam.Folder") : folderClass });

            if (f != null)
            {
                this.refreshIfNeeded(f, pathElement);
            }

            // TODO: Currently getResourceNames doesn't support stopOnFirstMatch.
            Vector v = findMatchingFilesInFolder(f, attribute, false);

            for (int i=0; i<v.size(); i++)
            {
                File file = (File) v.elementAt(i);
                // Using the name as both key and value removes duplicates across path elements.
                collector.put(file.getName(), file.getName());
            }
        }
        else if ("file".equals(pathElement.getURL().getProtocol()))
        {
            java.io.File dir = new java.io.File(pathElement.getURL().getPath());
            // TODO: Currently getResourceNames doesn't support stopOnFirstMatch.
            Vector v = findMatchingFilesInDirectory(dir, attribute, false);
            for (int i=0; i<v.size(); i++)
            {
                java.io.File file = (java.io.File) v.elementAt(i);
                collector.put(file.getName(), file.getName());
            }
        }
        else
        {
            throw new Error(pathElement.getURL().getProtocol() + " urls not supported");    
        }
    }

    protected Vector findMatchingFilesInFolder(Folder folder, Attribute attribute, boolean stopAtFirstMatch)
    {
        if (!"name".equalsIgnoreCase(attribute.getID()))
        {
            throw new IllegalArgumentException(attribute.getID() + " is not a supported attribute.");
        }

        Vector ret = new Vector();
        if (folder != null)
        {
            // The file type name and the file-name property both come from the folder's own
            // server.
            Server s = folder.getServer();
            String filetype = s.getTypeNames().FILE;
            Item[] items = folder.getItems(filetype);
            for (int i=0; i<items.length; i++)
            {
                Item item = items[i];
                String name = item.getString(s.getPropertyNames().FILE_NAME);

                // With no values everything matches. With one value, a String compares ignoring
                // case and any other object decides through its equals with the name. More than
                // one value never matches.
                boolean match;

                // Match EVERYTHING
                if (attribute.size() == 0)
                {
                    match = true;
                }
                else if (attribute.size() == 1)
                {
                    Object value = attribute.get(0);

                    // Use case-insensitive matching for STRINGS
                    if (value instanceof String)
                    {
                        match = ((String)value).equalsIgnoreCase(name);
                    }
                    else
                    {
                        match = value.equals(name);
                    }
                }
                // Will we ever implement this ?
                else
                {
                    match = false;
                }

                if (match)
                {
                    ret.add(items[i]);
                    // Under stopAtFirstMatch the first matching item in the folder's item order
                    // ends the scan.
                    if (stopAtFirstMatch)
                    {
                        break;
                    }
                }
            }
        }
        return ret;
    }

    protected Vector findMatchingFilesInDirectory(java.io.File dir, Attribute attribute, boolean stopAtFirstMatch)
    {
        if (!"name".equalsIgnoreCase(attribute.getID()))
        {
            throw new IllegalArgumentException(attribute.getID() + " is not a supported attribute.");
        }

        Vector ret = new Vector();
        // A missing path, or one that is not a directory, gives no matches instead of an error.
        // list may still return null, and the loop condition treats that as empty.
        if (dir != null && dir.isDirectory())
        {
            String[] files = dir.list();
            for (int i=0; files != null && i<files.length; i++)
            {
                // Subdirectories are skipped, so only plain files can match.
                if (new java.io.File(dir, files[i]).isDirectory())
                {
                    // Do not return the names of directories.
                    continue;
                }

                String name = files[i];

                boolean match;

                // Match EVERYTHING
                if (attribute.size() == 0)
                {
                    match = true;
                }
                else if (attribute.size() == 1)
                {
                    Object value = attribute.get(0);

                    // Use case-insensitive matching for STRINGS
                    if (value instanceof String)
                    {
                        match = ((String)value).equalsIgnoreCase(name);
                    }
                    else
                    {
                        match = value.equals(name);
                    }
                }
                // Will we ever implement this ?
                else
                {
                    match = false;
                }

                if (match)
                {
                    // Returns File objects under dir, so callers get full paths rather than bare
                    // names.
                    ret.add(new java.io.File(dir, name));
                    if (stopAtFirstMatch)
                    {
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Refreshes a folder only the first time its element is used after construction or
     * triggerRefresh, removing the element from the shared set first. The refresh runs while the
     * set's lock is held, so other locators wait for it.
     */
    protected void refreshIfNeeded(Folder f, SearchPathElement pathElement)
    {
        synchronized (m_needsRefresh)
        {
            if (m_needsRefresh.contains(pathElement))
            {
                m_needsRefresh.remove(pathElement);
                f.refreshItems(f.
                               getServer().
                               getTypeNames().
                               FILE,
                               null,
                               0);
            }
        }
    }
    
    /**
     * Marks every element of this locator's path as stale; the refresh itself happens on the next
     * folder lookup, not here.
     */
    public void triggerRefresh(long threshold)
    {
        synchronized (m_needsRefresh)
        {
            m_needsRefresh.addAll(Arrays.asList(m_path));
        }
    }

    /*
     * The Folder class, resolved on first use.
     */
    static Class folderClass;
    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError with the original as its cause, so
     * callers need not handle a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
