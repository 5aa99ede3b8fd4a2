/*
 * Presents a library TextInputStream, built over a Reader, as a java.io.InputStream by forwarding
 * each method to the wrapped instance. Instances come either from the Reader constructor or from
 * wrap, and equality and hashing compare the wrapped objects.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class TextInputStream
        extends InputStream
{
    protected com.starteam.util.TextInputStream m_wrap = null;
    public  com.starteam.util.TextInputStream unwrap() { return m_wrap; }
    private TextInputStream(com.starteam.util.TextInputStream wrap) { m_wrap = wrap; }
    /**
     * Null maps to null, so callers can wrap an optional result without a check.
     */
    static public TextInputStream wrap( com.starteam.util.TextInputStream wrap ) { return ( wrap == null ) ? null : new TextInputStream( wrap ); }

    public TextInputStream( Reader reader )
    {
        m_wrap = new com.starteam.util.TextInputStream(reader);
    }
    
    

    public int read()
            throws IOException
    {
        return unwrap().read();
    }
    
    
    
    
    public void close()
            throws IOException
    {
        unwrap().close();
    }
    
    
    
    
    public long skip( long min )
            throws IOException
    {
        return unwrap().skip( min );
    }
    
    
    
    
    public int available()
            throws IOException
    {
        return unwrap().available();
    }
    
    
    
    
    /**
     * This synchronizes on the wrapper, not on the wrapped stream.
     */
    public synchronized void mark( int limit )
    {
        unwrap().mark( limit );
    }
    
    
    
    
    public synchronized void reset()
            throws IOException
    {
        unwrap().reset();
    }
    
    
    
    
    public boolean markSupported()
    {
        return unwrap().markSupported();
    }
    
    
    
    
    public int read( byte buf[], int offset, int length )
            throws IOException
    {
        return unwrap().read( buf, offset, length );
    }
    
    
    
    
    public boolean equals( Object o )
    {
        // Two distinct wrapper objects are equal when their wrapped streams are equal.
        return ( o instanceof TextInputStream ) ? unwrap().equals( ( (TextInputStream)o ).unwrap() ) : false;
    }





    public int hashCode()
    {
        return unwrap().hashCode();
    }
}
