package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.ContentFilter;
import com.starteam.CheckoutOptions;
import com.starteam.File;

import java.io.OutputStream;

/**
 * Adapts an API ContentFilter to the SDK's CheckoutOptions.ContentFilter
 * interface.
 */
public class ContentFilterImpl implements CheckoutOptions.ContentFilter 
{
   
    /**
     * The wrapped API content filter.
     */
    ContentFilter m_proxy = null;

    /**
     * Construct an object using the specified instances.
     *
     * @param cf instance to wrap
     */
    public ContentFilterImpl(final ContentFilter cf)
    {
        m_proxy = cf;
    }
    
    /**
     * Gives back the API filter passed in, so code holding only the SDK interface can recover the
     * original object.
     */
    public ContentFilter unwrap()
    {
        return m_proxy;
    }

    /**
     * @see ContentFilter#getOutputStream
     */
    public OutputStream getOutputStream(final File nFile, final OutputStream oStream)
    {
        // The SDK file is wrapped on each call, and the API filter's stream is returned to the SDK
        // as is.
        return m_proxy.getOutputStream(com.caltalix.starteam.File.wrap(nFile), oStream);
    }
}
