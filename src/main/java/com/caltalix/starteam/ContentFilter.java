package com.caltalix.starteam;

import java.io.OutputStream;

/**
 * Filters the content of the files a check-out writes.
 *
 * @see CheckoutOptions#setContentFilter
 */
public interface ContentFilter
{
    /**
     * Returns the stream the content of the given file is written to; it writes to the given
     * stream.
     */
    public OutputStream getOutputStream(File file, OutputStream out);
}
