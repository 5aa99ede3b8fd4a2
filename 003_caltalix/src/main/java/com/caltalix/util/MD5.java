/*
 * Holds a 16-byte MD5 digest computed from a byte array, an InputStream or a file, or copied from
 * another digest. The compute methods hash with MessageDigest and store the result through
 * setData. equals and hashCode compare the stored bytes, so two instances with the same digest
 * match. An unavailable MD5 algorithm becomes a RuntimeException.
 */
package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    private byte m_MD5Data[] = new byte[16];

    /**
     * Folds the signed bytes with multiplier 37, the same scheme as GUID.hashCode, so equal
     * digests hash alike.
     */
    public int hashCode()
    {
        int hash = 0;
        for(int i = 0; i < 16; i++)
        {
            hash *= 37;
            hash += m_MD5Data[i];
        }

        return hash;
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof MD5)
        {
            MD5 other = (MD5)obj;

            boolean equal = true;
            byte otherData[] = other.getData();
            for(int i = 0; i < 16; i++)
                if(otherData[i] != m_MD5Data[i])
                {
                    equal = false;
                    break;
                }
            return equal;
        } else
        {
            return false;
        }
    }

    public void computeBufferMD5(byte buffer[])
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            setData(digest.digest(buffer));
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new RuntimeException("MD5 algorithm is unavailable");
        }
    }
    
    public String toString ()
    {
        StringBuffer buf = new StringBuffer ();
        buf.append ("[");
        for(int i = 0; i < 16; i++)
        {
            // The hex is not zero-padded: a byte 0x0A prints as 0xa, so the text looks like [0x3a
            // 0xa ...].
            buf.append ("0x" + java.lang.Integer.toHexString (m_MD5Data [i] & 0xFF));
            if(i != 15)
                buf.append (" ");
            
        }
        
        buf.append ("]");
        return buf.toString ();
    }

    /**
     * Reads the stream to its end in 2048-byte chunks through a DigestInputStream, which feeds
     * every byte read into the digest, and returns the number of bytes hashed. The stream is left
     * open for the caller.
     */
    public int computeStreamMD5(InputStream input)
        throws IOException
    {
        try
        {
            int bytesRead = 0;
            int read = 0;
            int bufferSize = 2048;
            byte buffer[] = new byte[bufferSize];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            DigestInputStream digestStream = new DigestInputStream(input, digest);
            read = 0;
            do
            {
                // read starts at 0, so the first pass always reads; the loop stops on the pass
                // after read returns -1, and the -1 is never added to the count.
                if(read == -1)
                    break;
                read = digestStream.read(buffer, 0, bufferSize);
                if(read != -1)
                    bytesRead += read;
            } while(true);
            setData(digest.digest());
            return bytesRead;
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new RuntimeException("MD5 algorithm is unavailable");
        }
    }

    public int computeFileMD5(File file)
        throws IOException
    {
        InputStream inStream = new BufferedInputStream(new FileInputStream(file));
        int bytesRead = 0;
        int result;
        try
        {
            result = computeStreamMD5(inStream);
        }
        finally
        {
            // Closes the file stream even when hashing throws.
            inStream.close();
        }
        return result;
    }

    public byte[] getData()
    {
        // Returns the internal array itself, so changes made by the caller alter this digest.
        return m_MD5Data;
    }

    public void setData(byte data[])
    {
        // Copies exactly 16 bytes; the source must hold at least 16, and any extra bytes are
        // ignored.
        System.arraycopy(data, 0, m_MD5Data, 0, 16);
    }

    public MD5()
    {
    }

    public MD5(byte data[])
    {
        setData(data);
    }

    public MD5(MD5 other)
    {
        setData(other.getData());
    }
}
