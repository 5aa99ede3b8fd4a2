package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.StarTeamResourceCache;
import com.caltalix.starteam.deployer.StarTeamURLString;
import com.caltalix.util.logging.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Hashtable;

/**
 * A URL protocol handler for StarTeam URLs of the <code>sbdeployer</code> protocol.
 * Such URLs must carry a host and a port, and either a username and password
 * or a server already known to the resource cache.
 */
class StarTeamURLStreamHandler extends URLStreamHandler
{
    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Public Constructor.
     *
     * @param resourceCache the returned handler will manage resources using
     *                      this ResourceCache
     */
    public StarTeamURLStreamHandler (StarTeamResourceCache resourceCache)
    {
        m_resourceCache = resourceCache;
        if (Log.logging)
        {
            Log.write(Log.DEBUG, "Creating " + this, "deployer-classloader");
        }
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Opens a connection to the object referenced by the URL argument.
     *
     * @param u the URL that this connects to.
     *
     * @return a <code>URLConnection</code> object for the URL.
     */
    public URLConnection openConnection (URL u)
        throws MalformedURLException
    {
        URLConnection ret = null;
        // Only sbdeployer URLs get a connection; for any other protocol this returns null.
        if ("sbdeployer".equals(u.getProtocol()))
        {
            // Connections are keyed by URL, and java.net.URL equality can involve host name
            // resolution.
            ret = (URLConnection)m_connections.get(u);
            if (ret == null)
            {
                if (Log.logging)
                {
                    Log.write(Log.DEBUG, "Cache miss: looking for: " + u + " in " + "<" + this + ">", "deployer-classloader");
                }
                ret = new CachingStarTeamURLConnection(u, m_resourceCache);
                // The get and the put are separate Hashtable calls, so two threads missing at once
                // may each create a connection; the later put replaces the earlier.
                m_connections.put(u, ret);
            }
        }
        return ret;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Parse the string argument as if it was a URL specification relative
     * to the given URL, then verify that the result carries the information
     * this handler needs (host, port and login information).
     *
     * @param u the URL to visit
     * @param spec the .toString() of a URL
     * @param start the index (in [spec]) at which to begin looking for a URL's information
     * @param limit the maximum index (in [spec]) where information about a URL might occur
     */
    protected void parseURL (URL u, String spec, int start, int limit)
    {
        // The superclass must fill in the URL's fields first; the checks below read them back from
        // [u].
        super.parseURL(u, spec, start, limit);

        String missing = "";
        if (u.getHost() == null || "".equals(u.getHost()))
        {
            missing = "host (" + u.getHost() + ")";
        }
        // getPort returns -1 when no port is written, so a port must always be given explicitly.
        // When both host and port are missing, this message replaces the host message.
        if (u.getPort() < 1)
        {
            missing = "port (" + u.getPort() + ")";
        }
        // Login is checked only when host and port are present. User info counts as a username and
        // password only if it contains a colon, as in "user:pass"; otherwise the server must
        // already be in the resource cache.
        if ("".equals(missing) && (u.getUserInfo() == null || u.getUserInfo().indexOf(":") == -1))
        {
            try
            {
                StarTeamURLString urlString = new StarTeamURLString(u.toExternalForm());
                if (m_resourceCache == null || m_resourceCache.getServer(urlString, false) == null)
                {
                    missing = "username/password (" + u.getUserInfo() + ")";
                }
            }
            catch (MalformedURLException e)
            {
                missing = "username/password (" + u.getUserInfo() + ")...";
            }
        }

        if (!"".equals(missing))
        {
            final String msg = missing;
            // The exception's message is empty; the missing item shows up only through its
            // toString.
            throw new RuntimeException("")
            {
                public String toString ()
                {
                    return "Missing required information: " + msg;
                }
            };
        }
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * The ResourceCache used by the connections this handler creates.
     */
    protected final StarTeamResourceCache m_resourceCache;

    /**
     * The connections that have already been created.  This Hashtable may be purged (cache-like)
     * without a problem.
     */
    protected final Hashtable m_connections = new Hashtable();
}
