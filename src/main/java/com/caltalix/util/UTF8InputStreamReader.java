/*
 * Decodes a UTF-8 byte stream into chars one code unit at a time through UTF8.Utf8ToUtf16Char,
 * remembering end of input so that later reads return -1.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class UTF8InputStreamReader
    extends Reader
{
    // Member variables
    private InputStream m_in;
    private boolean m_done;





    public UTF8InputStreamReader(InputStream in)
    {
        m_in = in;
        m_done = false;
    }
    
    
    
    
    
    public int read(char []cbuf, int off, int len)
        throws IOException
    {
        // If we're done, return -1
        if (m_done)
        
        {
            return -1;
        }

        // A zero-length request returns 0 before any byte is consumed.
        if (len == 0)
        {
            return 0;
        }

        int numRead = 0;
        while (numRead < len)
        {
            int ch = UTF8.Utf8ToUtf16Char(m_in);
            if (ch == -1)
            {
                // This call returns the chars already read, possibly 0; the next call returns -1.
                m_done = true;
                break;
            }
            cbuf[off + numRead++] = (char)ch;
        }
        
        return numRead;
    }
    
    
    
    
    
    public void close()
        throws IOException
    {
        m_in.close();
    }
}
