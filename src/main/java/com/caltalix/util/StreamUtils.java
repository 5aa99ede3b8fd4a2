/*
 * Copies or drains streams through the library's StreamUtils, optionally feeding an MD5 context,
 * and narrows the long byte count to int. Each method throws IOException with the
 * FILE_TOO_LARGE_FMT message when more than Integer.MAX_VALUE bytes were moved, so the cast below
 * it never wraps to a negative count.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities for working with I/O streams.
 */
public final class StreamUtils
{
    /**
     * Moves data from an InputStream to an
     * OutputStream.
     */
    public static int bufferedTransfer( InputStream is, OutputStream os, int blockSize )
            throws IOException
    {
        long totalRead =  com.starteam.util.StreamUtils.bufferedTransfer( is, os, blockSize );
        
        // The check runs after the transfer, so the output already holds all the data when this
        // throws; for example 3,000,000,000 bytes gives the message with {0} set to that count.
        if( totalRead > Integer.MAX_VALUE )
            throw new IOException( Res.formatKey( ResIDs.FILE_TOO_LARGE_FMT, new Object[] { new Long( totalRead ) } ) );

        return (int)totalRead;
    }
    
    
    
    
    
    public static int eatStream( InputStream is, int blockSize )
            throws IOException
    {
        long totalRead = com.starteam.util.StreamUtils.eatStream( is, blockSize );

        if( totalRead > Integer.MAX_VALUE )
            throw new IOException( Res.formatKey( ResIDs.FILE_TOO_LARGE_FMT, new Object[] { new Long( totalRead ) } ) );

        return (int)totalRead;
    }

    
    
    
    
    public static int eatStream( InputStream is, int blockSize, MD5 ctx )
            throws IOException
    {
        // A null MD5 is passed on as null instead of calling unwrap on it.
        long totalRead = com.starteam.util.StreamUtils.eatStream( is, blockSize, (ctx == null) ? null : ctx.unwrap() );

        if( totalRead > Integer.MAX_VALUE )
            throw new IOException( Res.formatKey( ResIDs.FILE_TOO_LARGE_FMT, new Object[] { new Long( totalRead ) } ) );

        return (int)totalRead;
    }

    
    
    
    
    public static int bufferedTransfer( InputStream is, OutputStream os, int blockSize, MD5 ctx )
            throws IOException
    {
        long totalRead = com.starteam.util.StreamUtils.bufferedTransfer( is, os, blockSize, (ctx == null) ? null : ctx.unwrap() );
        
        if( totalRead > Integer.MAX_VALUE )
            throw new IOException( Res.formatKey( ResIDs.FILE_TOO_LARGE_FMT, new Object[] { new Long( totalRead ) } ) );
        
        return (int)totalRead;
    }
}
