package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.StarTeamResourceCache;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * A URLStreamHandlerFactory for the <code>sbdeployer</code> protocol.
 */
class StarTeamURLStreamHandlerFactory implements URLStreamHandlerFactory
{
    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Public Constructor.
     *
     * @param resourceCache the returned factory will create URLStreamHandlers that
     *                      manage resources using this cache by default
     */
    public StarTeamURLStreamHandlerFactory (StarTeamResourceCache resourceCache)
    {
        m_resourceCache = resourceCache;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * Create a new URL stream handler.
     *
     * @param protocol the protocol ("ftp", "http", "nntp", etc.).
     *
     * @return a <code>URLStreamHandler</code> for the specific protocol,
     *         or null if the protocol is not <code>sbdeployer</code>.
     */
    public URLStreamHandler createURLStreamHandler (String protocol)
    {
        URLStreamHandler ret = null;

        // Returning null for other protocols lets java.net.URL fall back to its built-in handlers.
        if ("sbdeployer".equals(protocol))
        {
            // Each call builds a new handler with its own empty connection table. Every handler
            // shares this factory's resource cache.
            ret = new StarTeamURLStreamHandler(m_resourceCache);
        }
        return ret;
    }


    //
    ///////////////////////////////////////////////////////////////////////////
    //
    /**
     * The ResourceCache handed to every URLStreamHandler this factory creates.
     */
    protected final StarTeamResourceCache m_resourceCache;
}
