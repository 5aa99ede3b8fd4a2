/*
 * URL connection whose content comes entirely from a StarTeamResourceCache, keyed by the URL's
 * external form. connect only checks that the cache has an entry. getContent picks the cached
 * object according to the requested types: the StarTeam object itself, or, for a java.io.File
 * request on a cached File, the local disk copy the cache holds for it. getInputStream and
 * getContentLength are built on connect and getContent. The Class objects used in the type tests
 * are looked up lazily and kept in static fields.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;
import com.caltalix.starteam.deployer.StarTeamResourceCache;
import com.caltalix.starteam.deployer.StarTeamURLString;
import com.caltalix.util.logging.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class CachingStarTeamURLConnection extends URLConnection
{
	protected final StarTeamResourceCache m_resourceCache;

	public CachingStarTeamURLConnection(URL url, StarTeamResourceCache resourceCache)
		   throws MalformedURLException
	{
		super(url);
		if(Log.logging)
			Log.write(Log.DEBUG, "Creating URLConnection: " + url + ", <" + System.identityHashCode(this) + ">", "deployer-classloader");
		m_resourceCache = resourceCache;
	}

	public Object getContent(Class[] types)
		throws IOException
	{
		Object ret;

		// A null or empty types array returns null without touching the cache.
		if(types != null && types.length > 0)
		{
			// Attempt to find the Object as saved in the StarTeamResourceCache.
			// For a given url, the content can either be an actual StarTeam object,
			// such as a File, or a local disk file.  The following two blocks of
			// code attempt to get either the StarTeam object or the local disk file
			// from the cache.

			StarTeamURLString urlString = new StarTeamURLString(getURL().toExternalForm());
			Object cached = m_resourceCache.get(urlString, true);
			Object o = null;
			// Types are tried in array order, and the first one that matches the cached object
			// decides the result.
			for(int i = 0, length = types.length; i < length; i++)
			{
				// Each test requires the requested Class to equal one of these exact classes, and
				// the cached object to be an instance of that class.
				if((types[i].equals(fileClass != null ? fileClass : (fileClass	= classForName("com.caltalix.starteam.File")))	             && cached instanceof File)	          ||
				   (types[i].equals(itemClass != null ? itemClass : (itemClass	= classForName("com.caltalix.starteam.Item")))	             && cached instanceof Item)            ||
				   (types[i].equals(folderClass != null ? folderClass : (folderClass = classForName("com.caltalix.starteam.Folder")))            && cached instanceof Folder)          ||
				   (types[i].equals(viewClass != null ? viewClass : (viewClass	= classForName("com.caltalix.starteam.View")))	         && cached instanceof View)            ||
				   (types[i].equals(projectClass != null ? projectClass : (projectClass	= classForName("com.caltalix.starteam.Project")))	             && cached instanceof Project)         ||
				   (types[i].equals(serverClass != null ? serverClass : (serverClass	= classForName("com.caltalix.starteam.Server")))	     && cached instanceof Server))
				{
					o = cached;
					break;
				}
				else if(types[i].equals(ioFileClass != null ? ioFileClass : (ioFileClass = classForName("java.io.File"))) && cached instanceof File)
				{
					File f                 = (File) cached;
					java.io.File diskFile = m_resourceCache.getLocalFile(f);
					if(Log.logging)
						Log.write(Log.DEBUG, "Found " + diskFile + " in ResourceCache <" +
						          System.identityHashCode(m_resourceCache) + ">" + "and " +
						          f.getParentFolder().getFolderHierarchy() + f + " in Server <" +
						          f.getServer().getRepositoryID() + "> for " +
						          getURL(), "deployer-classloader");
					o = diskFile;
					break;
				}
			}
			ret = o;
		}
		else
		{
			ret = null;
		}
		return ret;
	}

	public String getContentType()
	{
		return "application/octet-stream";
	}

	public int getContentLength()
	{
		int ret = -1;
		try
		{
			connect();
			File file = (File)getContent(new Class[] { fileClass != null ? fileClass : (fileClass = classForName("com.caltalix.starteam.File")) });
			// If the project expands keywords, the result is -1, the unknown-length value, rather
			// than the stored size. A cached entry that is not a File yields 0.
			if(file != null)
				ret = file.getView().getProject().isExpandKeywords() ? -1 : file.getSize();
			else
				ret = 0;
		}
		catch(IOException e)
		{
			// Any IOException, including a missing cache entry reported by connect, is turned into
			// -1 instead of being thrown.
			ret = -1;
		}
		return ret;
	}

	public void connect()
		   throws IOException
	{
		// The connection holds no state; connecting only proves that the URL's entry exists in the
		// cache.
		if(m_resourceCache.get(new StarTeamURLString(getURL().toExternalForm()), true) == null)
			throw new IOException(getURL().toExternalForm() + " not found.");
	}

	public InputStream getInputStream()
		throws IOException
	{
		if(Log.logging)
			Log.write(Log.DEBUG, "Calling getInputStream on: <" + System.identityHashCode(this) + ">", "deployer-classloader");
		connect();
		InputStream ret;
		// connect runs first, so a missing entry raises IOException before any content lookup.
		File file = (File)getContent(new Class[] { fileClass != null ? fileClass : (fileClass = classForName("com.caltalix.starteam.File")) });
		if(file != null)
		{
			java.io.File diskFile = (java.io.File)getContent(new Class[] { ioFileClass != null ? ioFileClass : (ioFileClass = classForName("java.io.File")) });
			// A File with no local disk copy is an error, not an empty stream.
			if(diskFile != null)
				ret = new FileInputStream(diskFile);
			else
				throw new IOException("File could not be cached locally");
		}
		else
		{
			// A cached entry that is not a File, such as a Folder, reads as an empty stream: the
			// first read returns -1.
			ret = new InputStream()
			{
				public int read() {return -1;}
			};
		}
		return ret;
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, with the original exception kept as its
	 * cause.
	 */
	static Class classForName(String className)
	{
        try
	    {
	        return Class.forName(className);
	    }
	    catch(ClassNotFoundException e)
	    {
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    /**
     * These fields are filled on first use by the conditional expressions at each call site, and
     * are never cleared afterwards.
     */
    static Class fileClass;
    static Class itemClass;
    static Class folderClass;
    static Class viewClass;
    static Class projectClass;
    static Class serverClass;
    static Class ioFileClass;
}
