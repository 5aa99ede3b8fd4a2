/*
 * Reads the typed values of the FormServer protocol, mirroring DataOutputStream: every int, String
 * and argument list starts with a one-byte type tag checked against that class's constants, and
 * Strings and argument lists nest tagged ints for their lengths, so readArgs and readUTF delegate
 * to readInt in the same order the writer used.
 */
package com.caltalix.starteam.starflow.formserver;

import com.caltalix.util.ByteOrder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class DataInputStream
    extends InputStream
{
    protected final InputStream m_stream;
    
    public DataInputStream(InputStream stream)
    {
        m_stream = stream;
    }

    public int available()
        throws IOException
    {
        return m_stream.available();
    }

    public int read()
        throws IOException
    {
        return m_stream.read();
    }


    public String readCookie()
        throws IOException
    {
        // The cookie carries no type tag and no length; exactly MAGIC_COOKIE_LENGTH bytes are
        // taken, one char each.
        char[] chars = new char[FormServer.MAGIC_COOKIE_LENGTH];
        for(int i=0; i<chars.length; i++)
            chars[i] = (char)read();
        String ret = new String(chars);

        return ret;
    }
    public String[] readArgs()
        throws IOException
    {
        // At end of stream read() gives -1, which casts to a byte matching none of the tags, so an
        // early close surfaces as an IOException here.
        byte type = (byte)read();
        if(type != DataOutputStream.ARGS_TYPE)
            throw new IOException("Expecting to receive args, but received something unknown");

        
        int length = readInt();
        // The writer never sends a negative count, so one here means the stream is out of step.
        if(length < 0)
            throw new IOException("Received an invalid argument count: " + length);
        List list = new ArrayList();
        for(int i=0; i<length; i++)
            list.add(readUTF());
        
        return (String[])list.toArray(new String[list.size()]);
    }

    public int readInt()
        throws IOException
    {
        byte type = (byte)read();
        if(type != DataOutputStream.INT_TYPE)
            throw new IOException("Expecting to receive an int, but received something unknown");
        
        byte[] tmp = new byte[4];
        tmp[0] = (byte)read();
        tmp[1] = (byte)read();
        tmp[2] = (byte)read();
        tmp[3] = (byte)read();

        return ByteOrder.readInt(tmp);
    }

    
    public String readUTF()
        throws IOException
    {
        byte type = (byte)read();
        if(type != DataOutputStream.STRING_TYPE)
            throw new IOException("Expecting to receive a String, but received something unknown");

        int length = readInt();
        if(length < 0)
            throw new IOException("Received an invalid String length: " + length);
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        for(int i=0; i<length; i++)
        {
            int c = read();
            if(c == -1)
                throw new EOFException("Stream ended while receiving a String");
            tmp.write(c);
        }
        // Bytes are collected first and decoded as a whole, since one UTF-8 character can span
        // several bytes; a length of 2 followed by 'a' and 'b' yields "ab".
        return new String(tmp.toByteArray(), "UTF-8");
    }
}
